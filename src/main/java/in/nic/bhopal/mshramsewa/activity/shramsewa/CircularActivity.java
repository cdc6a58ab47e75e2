/*
 * Downloads the list of circulars and shows it in a ListView. onCreate sets up the toolbar and
 * starts GetCirculars. GetCirculars is an AsyncTask that shows a progress dialog and fetches JSON
 * through ServiceHandler on a background thread. It turns each row into a Circulars object in the
 * shared circularList field. Back on the main thread it closes the dialog and binds the list to a
 * CircularListAdapter.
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
import in.nic.bhopal.mshramsewa.adapter.CircularListAdapter;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.Circulars;
import in.nic.bhopal.mshramsewa.webutils.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircularActivity extends BaseActivity {

    ListView lvCirculars;
    TextView tvTitle, tvDownloadCircular;
    /**
     * doInBackground writes this list and onPostExecute reads it; AsyncTask runs those two steps
     * in that order, so the adapter gets the finished list.
     */
    ArrayList<Circulars> circularList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular);

        lvCirculars = (ListView) findViewById(R.id.lvCirculars);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        Button btnLogin = (Button) toolbar.findViewById(R.id.btnLogin);
        btnLogin.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(setVersion());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        new GetCirculars().execute();
    }

    public class GetCirculars extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task object is created in onCreate, so the dialog belongs to this
         * activity.
         */
        ProgressDialog pDialog = new ProgressDialog(CircularActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler sh = new ServiceHandler();
            // Created before the call so the adapter always gets a list; a null response leaves it
            // empty, and a parse error leaves only the rows read before the error.
            circularList = new ArrayList<>();
            String jsonString = sh.callService(AppConstants.circularsUlr);
            if (jsonString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Each row is a positional array, not an object: columns 0 to 7 hold the
                    // display name, subject, date, upload time, ID, subject detail, hit count and
                    // sub-portal ID. A row with fewer than eight columns makes get throw.
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray dataArray = jsonArray.getJSONArray(i);
                        Circulars circular = new Circulars();
                        circular.setDisplayName(dataArray.get(0).toString());
                        circular.setCircularSubject(dataArray.get(1).toString());
                        circular.setCircularDate(dataArray.get(2).toString());
                        circular.setUploadTime(dataArray.get(3).toString());
                        circular.setId(dataArray.get(4).toString());
                        circular.setCircularSubjectDetail(dataArray.get(5).toString());
                        circular.setHits(dataArray.get(6).toString());
                        circular.setSubPortalId(dataArray.get(7).toString());
                        circularList.add(circular);
                    }
                } catch (JSONException e) {
                    // The exception is only logged; rows already added stay in circularList and
                    // are still shown.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // isShowing keeps dismiss from running on a dialog that is no longer on screen.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            CircularListAdapter adapter = new CircularListAdapter(CircularActivity.this, circularList);
            lvCirculars.setAdapter(adapter);
        }
    }

}
