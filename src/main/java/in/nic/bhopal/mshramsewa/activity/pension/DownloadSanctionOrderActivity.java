/*
 * Lists the sanction orders recorded for a member, found by Samagra ID. The ID box is pre-filled
 * from public-user preferences when an ID is stored there. The button sends an HTTP GET through
 * getPensionList, and a successful body goes to parseAndShowPensions. That method turns every row
 * into a Pensions object and hands the list to PensionListAdapter for the list view.
 */
package in.nic.bhopal.mshramsewa.activity.pension;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;
import in.nic.bhopal.mshramsewa.adapter.PensionListAdapter;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.Pensions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadSanctionOrderActivity extends BaseActivity {
    ListView lvPension;
    TextView tvTitle;
    EditText etMemberId;
    Button btnGetPensionList;
    /**
     * Set from the text box each time the button passes validation, then sent as MemberID by
     * getPensionList.
     */
    String samagraId;
    public static final String PUBLIC_USER_PREFERENCE = "PublicUserPreference";
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_sanction_order);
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
            public void onClick(View v) {
                finish();
            }
        });
        initializeViews();
        sharedpreferences = getSharedPreferences(PUBLIC_USER_PREFERENCE, Context.MODE_PRIVATE);
        // "00" marks that no ID is stored. Any other value, such as a stored 12345678, pre-fills
        // the box ready for lookup.
        String sId = sharedpreferences.getString("SamagraId", "00");
        if (!sId.equalsIgnoreCase("00")) {
            etMemberId.setText(sId);
        }

        btnGetPensionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                // Only the base text check applies here. Unlike the pension application screen, no
                // minimum length is enforced.
                if (checkETValidation(etMemberId)) {
                    samagraId = etMemberId.getText().toString();
                    getPensionList();
                } else {
                    showDialog(DownloadSanctionOrderActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_input_samagra), 0);
                    etMemberId.setText("");
                }
            }
        });
    }

    public void initializeViews() {
        lvPension = (ListView) findViewById(R.id.lvPensionsList);
        etMemberId = (EditText) findViewById(R.id.etSamagraIdSanction);
        btnGetPensionList = (Button) findViewById(R.id.btnGetPensionsList);
    }

    public void getPensionList() {
        String url = AppConstants.SANCTION_ORDERS_URL;
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("MemberID", samagraId);
        // One-minute timeout. The progress dialog stays up until either callback stops it.
        client.setTimeout(60 * 1000);
        showProgress(this, "Please wait...");
        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                stopProgress();
                // A successful reply with a null body only dismisses the progress dialog.
                if (response != null) {
                    // parse json and show data
                    parseAndShowPensions(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                stopProgress();
                // A failure with no body is silent apart from dismissing the progress dialog.
                if (response != null) {
                    showDialog(DownloadSanctionOrderActivity.this, "Alert", response, 0);
                }
            }
        });
    }

    /**
     * Does nothing for null input, so nothing on screen changes.
     */
    public void parseAndShowPensions(String data) {
        ArrayList<Pensions> pList = new ArrayList<>();
        if (data != null) {
            try {
                JSONObject jObj = new JSONObject(data);
                JSONArray jsonArray = jObj.getJSONArray("rows");
                // Each row becomes one Pensions object. All 12 columns are read as strings: lbId,
                // district, pension type, amount, member ID, name, address, family ID, pension,
                // sanction number, sanction date and pension ID.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray dataArray = jsonArray.getJSONArray(i);
                    Pensions p = new Pensions();
                    p.setLbId(dataArray.getString(0));
                    p.setDistrictId(dataArray.getString(1));
                    p.setPensionType(dataArray.getString(2));
                    p.setAmount(dataArray.getString(3));
                    p.setMemberId(dataArray.getString(4));
                    p.setMemberName(dataArray.getString(5));
                    p.setAddress(dataArray.getString(6));
                    p.setFamilyId(dataArray.getString(7));
                    p.setPension(dataArray.getString(8));
                    p.setSanctionNo(dataArray.getString(9));
                    p.setSanctionDate(dataArray.getString(10));
                    p.setPensionId(dataArray.getString(11));
                    pList.add(p);
                }
                // An empty "rows" array shows the no-scheme message and leaves any earlier adapter
                // in place, so a previous member's list stays visible.
                if (pList.size() > 0) {
                    PensionListAdapter docAdapter = new PensionListAdapter(this, pList);
                    lvPension.setAdapter(docAdapter);
                } else
                    showDialog(this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_no_pension_scheme), 0);
            } catch (Exception e) {
                // Any parse error discards the rows read so far and shows the raw response body as
                // the message. Examples are a missing "rows" key or a row shorter than 12 entries.
                showDialog(this, "Alert", data, 0);
            }
        }
    }
}
