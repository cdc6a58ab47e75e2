/*
 * Shows a list of news items fetched from a web service. onCreate sets up the toolbar and starts a
 * GetNews task. The task shows a progress dialog, downloads and parses the JSON on a background
 * thread into newsList, then on the UI thread dismisses the dialog and binds the list to lvNews
 * through NewsListAdapter. newsList is the state the two threads share: doInBackground writes it
 * and onPostExecute reads it.
 */
package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.adapter.NewsListAdapter;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.News;
import in.nic.bhopal.mshramsewa.webutils.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity {

    TextView tvTitle;
    ListView lvNews;
    /**
     * AsyncTask runs onPostExecute only after doInBackground has returned, so the adapter always
     * receives the finished list.
     */
    ArrayList<News> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        lvNews=(ListView)findViewById(R.id.lvNews);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Button btnLogin = (Button) toolbar.findViewById(R.id.btnLogin);
        // The toolbar's login button is hidden on this screen.
        btnLogin.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(setVersion());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActivity.this.finish();
            }
        });

        // Loading starts whenever onCreate runs, so each recreation of the activity sends a new
        // request.
        new GetNews().execute();
    }
    public class GetNews extends AsyncTask<Void, Void, Void> {

        /**
         * Built when the task object is constructed in onCreate, so it is created on the UI thread
         * with the activity as its context.
         */
        ProgressDialog pDialog = new ProgressDialog(NewsActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler sh = new ServiceHandler();
            // A fresh list is made before the request. If the response is null or parsing fails,
            // the adapter still gets an empty or partly filled list rather than null.
            newsList = new ArrayList<>();
            // Making a request to url and getting response
            String jsonStr = sh.callService(AppConstants.newsUlr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray rows = jsonObj.getJSONArray("rows");
                    // looping through all rows
                    for (int i = 0; i < rows.length(); i++) {
                        // Each row is an array read by position: display name, updated-by, id,
                        // issue date, subject, update time, hits. A row with fewer than seven
                        // entries throws JSONException at the missing index.
                        JSONArray array = rows.getJSONArray(i);
                        News news=new News();
                        news.setDisplayName(array.get(0).toString());
                        news.setUpdatedBy(array.get(1).toString());
                        news.setId(array.get(2).toString());
                        news.setOrderIssueDate(array.get(3).toString());
                        news.setOrderSubjectHi(array.get(4).toString());
                        news.setUpdateTime(array.get(5).toString());
                        news.setHits(array.get(6).toString());
                        newsList.add(news);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list is bound even if the dialog was dismissed some other way, e.g. by back.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // This runs on the UI thread, which is why the adapter can be attached to the ListView
            // here.
            NewsListAdapter adapter = new NewsListAdapter(
                    NewsActivity.this, newsList);
            lvNews.setAdapter(adapter);
        }
    }

}
