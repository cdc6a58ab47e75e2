/*
 * Lets a user look up a pension payment history by Samagra ID and shows it as an expandable list
 * with one group per payment row. onCreate sets up the toolbar, binds views through
 * initialiseViews and prefills the ID from the PublicUserPreference store. The button handler
 * checks the input, stores it in samagraId and calls getPensionPassbook. That method sends an
 * asynchronous GET and passes the response text to parseAndShowPassbook, which turns each row of
 * the JSON "rows" array into a header string and nine detail strings for the adapter.
 */
package in.nic.bhopal.mshramsewa.activity.pension;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;
import in.nic.bhopal.mshramsewa.adapter.ExpandableListAdapterPensionRecord;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.MemberPensionRecord;
import in.nic.bhopal.mshramsewa.models.MemberProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PensionRecordActivity extends BaseActivity {
    /**
     * PensionStatusActivity in this package reads the same preference file name and the same
     * "SamagraId" key, so an ID saved there prefills both screens.
     */
    public static final String PUBLIC_USER_PREFERENCE = "PublicUserPreference";
    SharedPreferences sharedpreferences;
    EditText etSamagraId;
    TextView tvAddress,tvAge,tvMemberId,tvMemberName,tvFamilyId,tvDistrict,tvLocalBoldy,tvTitle;
    Button btnKnowRecord;
    String samagraId;
    ExpandableListView expMemberRecord;
    ExpandableListAdapterPensionRecord listAdapter;
    /**
     * Keyed by the exact header title string, so each title must be unique for its details to
     * survive in the map.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    MemberProfile mp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_record);
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle=toolbar.findViewById(R.id.toolbar_title);
        Button btnLogin = toolbar.findViewById(R.id.btnLogin);
        btnLogin.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(setVersion());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this activity, so the user returns to the previous screen in the
                // back stack.
                finish();
            }
        });
        initialiseViews();
        sharedpreferences = getSharedPreferences(PUBLIC_USER_PREFERENCE, MODE_PRIVATE);
        // "00" means no Samagra ID has been saved yet
        String sId = sharedpreferences.getString("SamagraId", "00");
        if (!sId.equalsIgnoreCase("00")) {
            // This only prefills the field; the user can still edit it before pressing the button.
            etSamagraId.setText(sId);
        }
        btnKnowRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                // Both checkETValidation and a length of at least 8 characters must pass; a
                // 7-character entry is rejected, a dialog is shown and the field is cleared.
                if (checkETValidation(etSamagraId) && etSamagraId.getText().toString().length() >= 8) {
                    // getPensionPassbook reads this field rather than a parameter, so it must be
                    // set before that call.
                    samagraId = etSamagraId.getText().toString();
                    getPensionPassbook();

                } else {
                    showDialog(PensionRecordActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_input_samagra), 0);
                    etSamagraId.setText("");
                }
            }
        });
    }


    public void initialiseViews() {
        etSamagraId = findViewById(R.id.etSamagraIdRecord);
        btnKnowRecord = findViewById(R.id.btnKnowRecord);
        tvDistrict=findViewById(R.id.tvDistrict);
        tvFamilyId = findViewById(R.id.tvFamilyId);
        tvMemberName = findViewById(R.id.tvMemberName);
        tvMemberId = findViewById(R.id.tvMemberId);
        tvAge = findViewById(R.id.tvAge);
        tvAddress = findViewById(R.id.tvAddress);
        tvLocalBoldy = findViewById(R.id.tvLocalBody);
        expMemberRecord = findViewById(R.id.expPensionRecord);
    }
    public void getPensionPassbook() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The ID travels as the MemberID query parameter on the GET request.
        params.put("MemberID", samagraId);
        // The timeout is in milliseconds, so a request gives up after 60 seconds.
        client.setTimeout(60000);
        // Both callbacks dismiss this progress dialog before doing anything else, so it closes
        // whether the request succeeds or fails.
        showProgress(PensionRecordActivity.this, "Please wait...");
        client.get(AppConstants.memberPensionRecord, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                stopProgress();
                // A null body on success only dismisses the progress dialog and leaves the list as
                // it was.
                if (res != null)  {
                    parseAndShowPassbook(res);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                stopProgress();
                // The raw response body is shown as the message; when the failure carries no body,
                // the progress dialog closes and no message appears.
                if (res != null) {
                    showDialog(PensionRecordActivity.this, "Alert", res, 0);
                }

            }
        });
    }

    public void parseAndShowPassbook(String res) {
        try {
            JSONObject mainObject = new JSONObject(res);
            // The response must be a JSON object holding a "rows" array of arrays; if the key is
            // missing, getJSONArray throws and the catch below shows the exception message.
            JSONArray jsonArray = mainObject.getJSONArray("rows");

            // An empty result shows a fixed message and leaves the adapter untouched, so any
            // earlier lookup stays on screen.
            if(jsonArray.length()==0){
                showDialog(PensionRecordActivity.this, "Alert", "प्रविष्ट की गई समग्र आई.डी. के लिये रिकॉर्ड उपलब्ध नहीं है", 0);
            }
            else {
                // Fresh collections are built for every parse, so rows from a previous search are
                // never mixed into this one.
                listDataHeader = new ArrayList<>();
                listDataChild = new HashMap<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    MemberPensionRecord mpr = new MemberPensionRecord();
                    // Each row is a positional array and fields are read by index, with the
                    // highest index being 18. A row with fewer than 19 elements makes get throw
                    // JSONException, which aborts the whole parse and leaves the old list in
                    // place.
                    JSONArray currentArray = jsonArray.getJSONArray(i);
                    mpr.setFinancialYear(currentArray.get(0).toString());
                    mpr.setMonth(currentArray.get(1).toString());
                    mpr.setPension(currentArray.get(17).toString());
                    mpr.setAmount(currentArray.get(4).toString());
                    mpr.setAccountNo(currentArray.get(5).toString());
                    mpr.setIfscCode(currentArray.get(6).toString());
                    mpr.setStatus(currentArray.get(9).toString());
                    mpr.setOrderNo(currentArray.get(10).toString());
                    mpr.setSanctionNo(currentArray.get(8).toString());
                    mpr.setSanctionDate(currentArray.get(7).toString());
                    mpr.setSanctionBy(currentArray.get(18).toString());

                    // The 1-based position prefix makes every title distinct even when two rows
                    // share a month and year. For example, the first row gives "1-", then the
                    // month, three spaces and the year.
                    String title = (i + 1) + "-" + currentArray.get(1).toString() + "   " + currentArray.get(0).toString();
                    Log.v("title", title);
                    listDataHeader.add(title);
                    // Each group gets nine child strings in this fixed order, taken from the
                    // record object just filled.
                    List<String> childDataList = new ArrayList<>();
                    childDataList.add(mpr.getPension());
                    childDataList.add(mpr.getAmount());
                    childDataList.add(mpr.getAccountNo());
                    childDataList.add(mpr.getIfscCode());
                    childDataList.add(mpr.getStatus());
                    childDataList.add(mpr.getOrderNo());
                    childDataList.add(mpr.getSanctionNo());
                    childDataList.add(mpr.getSanctionDate());
                    childDataList.add(mpr.getSanctionBy());

                    // The key is the title just added at index i, so every row gets its own map
                    // entry.
                    listDataChild.put(listDataHeader.get(i), childDataList);
                }
                if (listDataHeader.size() != 0) {
                    // Setting a new adapter replaces whatever list the previous lookup displayed.
                    listAdapter = new ExpandableListAdapterPensionRecord(this, listDataHeader, listDataChild);
                    expMemberRecord.setAdapter(listAdapter);
                } else {
                    showDialog(PensionRecordActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_no_data), 0);
                    etSamagraId.setText("");
                }
            }
        } catch (JSONException e) {
            if (res != null) {
                // The dialog shows the parser's own error text, such as a missing key or an
                // out-of-range index, rather than the server response.
                showDialog(PensionRecordActivity.this, "Alert", e.getMessage(), 0);
            }
        }

    }
}
