/*
 * Shows the service buttons for the screen named by the "ScreenId" intent extra as a plain list.
 * onCreate sets up the toolbar and the item-click handler, reads screenId, then calls
 * getDynamicFunctions. On a reply, getDynamicFunctions replaces the local table and reads this
 * screen's rows back from the database. On failure it reads the rows already stored. showFunctions
 * stores the list in functionList and fills the ListView from it. The click handler indexes into
 * that same list, so row positions and list entries always match.
 */
package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.DynamicFunction;

import java.util.List;

/**
 * Lists the dynamic functions of the "ScreenId" extra. They are downloaded into the
 * dynamicFunction table; without a reply the stored ones are shown. A function with children
 * shows them, one without opens its url.
 */
public class MoreServices extends BaseActivity {

    /**
     * Filled only by showFunctions; its rows are in the same order as functionList.
     */
    ListView lvFunctions;
    TextView tvTitle;
    String screenId;
    /**
     * The list now on screen. The click handler uses the clicked position as an index into it, so
     * it must be replaced together with the adapter, as showFunctions does.
     */
    List<DynamicFunction> functionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_services);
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

        lvFunctions = (ListView) findViewById(R.id.lvDynamicFunctions);
        // Children are looked up in the local database by the parsed numeric id. If there are any,
        // they replace the current list in this same activity. A function with none opens its web
        // url under the "url" extra.
        lvFunctions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DynamicFunction df = functionList.get(position);
                // Integer.parseInt throws NumberFormatException for a non-numeric id, which would
                // end this click.
                List<DynamicFunction> children = new DatabaseHandler(MoreServices.this).getDFChildren(Integer.parseInt(df.getId()));
                if (children.size() > 0) {
                    showFunctions(children);
                } else {
                    Intent i = new Intent(MoreServices.this, LoadPageByUrlActivity.class);
                    i.putExtra("url", df.getWebUrl());
                    startActivity(i);
                }
            }
        });

        // Must be read before getDynamicFunctions, which sends it as the request parameter and
        // uses it again to filter the stored rows.
        screenId = getIntent().getStringExtra("ScreenId");
        getDynamicFunctions();
    }

    public void getDynamicFunctions() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("ScreenId", screenId);
        // The timeout is 60000 ms, so a silent server keeps the progress dialog up for up to a
        // minute before onFailure runs.
        client.setTimeout(60000);
        // The dialog opened here is closed by stopProgress in both onSuccess and onFailure.
        showProgress(this, "Please wait...");
        client.get(AppConstants.DYNAMIC_FUNCTIONS_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                stopProgress();
                DatabaseHandler db = new DatabaseHandler(MoreServices.this);
                try {
                    // Parsing comes before the delete, so an unreadable reply throws before any
                    // stored row is touched.
                    List<DynamicFunction> list = new Gson().fromJson(res, new TypeToken<List<DynamicFunction>>() {
                    }.getType());
                    // Deleting before inserting leaves the table holding only the latest reply.
                    // Any function the reply omits is gone from then on.
                    db.deleteDynamicFunctions();
                    db.insertDynamicFunctions(list);
                } catch (Exception e) {
                    // an unreadable reply keeps the stored functions
                }
                // The rows come from the database, not from the parsed reply, so parsed and
                // unparsed replies are shown by the same path, filtered by screenId.
                showFunctions(db.getDynamicFunctions(screenId));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                stopProgress();
                // Without a reply, the rows from the last successful download are shown, or an
                // empty list if there never was one.
                showFunctions(new DatabaseHandler(MoreServices.this).getDynamicFunctions(screenId));
            }
        });
    }

    /**
     * Stores the list first, even when it is empty. On empty it shows an alert and returns without
     * setting a new adapter.
     */
    public void showFunctions(List<DynamicFunction> list) {
        functionList = list;
        if (list.size() == 0) {
            showDialog(this, "Alert", "No services available", 1);
            return;
        }
        // Names are built in list order, so row i shows list.get(i), the entry the click handler
        // will read.
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getButtonText();
        }
        lvFunctions.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
