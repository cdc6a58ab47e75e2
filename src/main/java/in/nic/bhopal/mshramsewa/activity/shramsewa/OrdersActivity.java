/*
 * Shows a list of orders fetched from a web service. onCreate sets up the toolbar, hides its login
 * button and makes the back arrow close the screen, then starts a GetOrders task. The task shows a
 * progress dialog and parses the JSON rows into orderList on a background thread. On the UI thread
 * it then dismisses the dialog and hands the list to OrderListAdapter for lvOrders. orderList is
 * written only in doInBackground and read only in onPostExecute.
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
import in.nic.bhopal.mshramsewa.adapter.OrderListAdapter;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.Orders;
import in.nic.bhopal.mshramsewa.webutils.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersActivity extends BaseActivity {

    TextView tvTitle;
    ListView lvOrders;
    /**
     * Replaced with a new list on every GetOrders run.
     */
    ArrayList<Orders> orderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        lvOrders=(ListView)findViewById(R.id.lvOrders);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Button btnLogin = (Button) toolbar.findViewById(R.id.btnLogin);
        // The toolbar's login button is not used on this screen.
        btnLogin.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(setVersion());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrdersActivity.this.finish();
            }
        });

        // Each call of onCreate, including a recreation, starts a fresh request.
        new GetOrders().execute();
    }
    public class GetOrders extends AsyncTask<Void, Void, Void> {

        /**
         * Created in the task's constructor, on the UI thread, with the activity as its context.
         */
        ProgressDialog pDialog = new ProgressDialog(OrdersActivity.this);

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
            // Made before the request, so a null response or a parse failure still leaves a
            // non-null list for the adapter.
            orderList = new ArrayList<>();
            // Making a request to url and getting response
            String jsonStr = sh.callService(AppConstants.ordersUlr);

            // With no response, parsing is skipped and the list stays empty.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray rows = jsonObj.getJSONArray("rows");
                    // looping through all rows
                    for (int i = 0; i < rows.length(); i++) {
                        // Orders rows have six positional entries: display name, id, issue date,
                        // subject, update time, hits. There is no updated-by column. A shorter row
                        // throws JSONException, and an entry holding JSON null becomes the text
                        // "null".
                        JSONArray array = rows.getJSONArray(i);
                        Orders orders=new Orders();
                        orders.setDisplayName(array.get(0).toString());
                        // The split limit of 2 stops after the first 'T', and index 0 always
                        // exists, so the date never causes an out-of-range error.
                        orders.setId(array.get(1).toString());
                        // Keeps only the part before 'T', e.g. "YYYY-MM-DDThh:mm:ss" becomes
                        // "YYYY-MM-DD"; a value without 'T' is kept whole.
                        String issueDate=array.get(2).toString().split("T", 2)[0];
                        orders.setOrderIssueDate(issueDate);
                        orders.setOrderSubjectHi(array.get(3).toString());
                        orders.setUpdateTime(array.get(4).toString());
                        orders.setHits(array.get(5).toString());
                        orderList.add(orders);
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
            // The adapter is set even if back already closed the dialog.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Runs on the UI thread, where setting the ListView's adapter is permitted.
            OrderListAdapter adapter = new OrderListAdapter(
                    OrdersActivity.this, orderList);
            lvOrders.setAdapter(adapter);
        }
    }

}
