/*
 * Fetches the pension application status for a Samagra ID and shows it as a member profile table
 * plus a list of status rows. onCreate prefills the ID from the shared PublicUserPreference store
 * and hides the profile table. The button handler checks the input, sets samagraId and calls
 * getStatus, which performs an asynchronous GET. On success, the response text goes to
 * parseAndShowStatus, which builds PensionStatus objects from the "rows" array, fills the profile
 * from the first row and gives the full list to AdapterPensionStatusList.
 */
package in.nic.bhopal.mshramsewa.activity.pension;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;
import in.nic.bhopal.mshramsewa.adapter.AdapterPensionStatusList;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.PensionStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PensionStatusActivity extends BaseActivity {
    /**
     * PensionRecordActivity uses the same preference file name and "SamagraId" key, so both
     * screens prefill from one saved value.
     */
    public static final String PUBLIC_USER_PREFERENCE = "PublicUserPreference";
    /**
     * Rebuilt on every parse, so results from an earlier lookup are not carried over.
     */
    ArrayList<PensionStatus> statusList;
    AdapterPensionStatusList listAdapter;
    EditText etSamagraId;
    Button btnGetStatus;
    String samagraId;
    ListView lvPensionStatus;
    TextView tvName, tvGender, tvDOB,tvTitle;
    /**
     * Hidden in onCreate and made visible only after at least one status row has been parsed.
     */
    TableLayout tableMemberProfile;
    SharedPreferences sharedpreferences;
    LinearLayout llMemberProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_status);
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
                finish();
            }
        });
        initializeView();
        sharedpreferences = getSharedPreferences(PUBLIC_USER_PREFERENCE, MODE_PRIVATE);
        // "00" means no Samagra ID has been saved yet
        String sId = sharedpreferences.getString("SamagraId", "00");
        if (!sId.equalsIgnoreCase("00")) {
            etSamagraId.setText(sId);
        }
        try {
            // The table stays hidden until a lookup returns data, so empty profile fields are
            // never shown.
            tableMemberProfile.setVisibility(View.GONE);
            btnGetStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(viewClick);
                    // Same rule as the record screen: checkETValidation must pass and the text
                    // needs at least 8 characters; otherwise a dialog is shown and the field is
                    // cleared.
                    if (checkETValidation(etSamagraId) && etSamagraId.getText().toString().length() >= 8) {
                        // getStatus reads this field, so it is assigned before the request starts.
                        samagraId = etSamagraId.getText().toString();
                        getStatus();
                    } else {
                        showDialog(PensionStatusActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_input_samagra), 0);
                        etSamagraId.setText("");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initializeView() {
        etSamagraId = findViewById(R.id.etSamagraIdStatus);
        btnGetStatus = findViewById(R.id.btnGetStatus);
        tvName = findViewById(R.id.tvName);
        tvGender = findViewById(R.id.tvGender);
        tvDOB = findViewById(R.id.tvDOB);
        lvPensionStatus = findViewById(R.id.lvPensionStatus);
        tableMemberProfile = findViewById(R.id.tlMemberProfile);
    }


    public void getStatus() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("MemberID", samagraId);
        // The timeout is 60000 milliseconds, so the request waits at most 60 seconds.
        client.setTimeout(60000);
        // Both callbacks call stopProgress first, so this dialog closes on success and on failure.
        showProgress(PensionStatusActivity.this, "Getting status...");
        client.get(AppConstants.memberApplicationStatus, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                stopProgress();
                if (res != null) {
                    parseAndShowStatus(res);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                stopProgress();
                // The failure dialog shows the raw body; with no body, only the progress dialog is
                // dismissed.
                if (res != null) {
                    showDialog(PensionStatusActivity.this, "Alert", res, 0);
                }

            }
        });
    }

    public void parseAndShowStatus(String res) {
        try {
            statusList = new ArrayList<PensionStatus>();
            JSONObject mainObject = new JSONObject(res);
            JSONArray jsonArray = mainObject.getJSONArray("rows");
            // An empty "rows" array shows a fixed message and leaves the table and list showing
            // whatever the last lookup put there.
            if (jsonArray.length() == 0) {
                showDialog(PensionStatusActivity.this, "Alert", "प्रविष्ट की गई समग्र आई.डी. के लिये स्टेटस उपलब्ध नहीं है", 0);
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Fields are positional: index 0 is the name, then gender, date of birth,
                    // pension type, status and remark at index 5. A row shorter than six elements
                    // throws JSONException and ends the parse.
                    JSONArray dataArray = jsonArray.getJSONArray(i);
                    PensionStatus ps = new PensionStatus();
                    ps.setName(dataArray.get(0).toString());
                    ps.setGender(dataArray.get(1).toString());
                    ps.setDOB(dataArray.get(2).toString());
                    ps.setPensionType(dataArray.get(3).toString());
                    ps.setStatus(dataArray.get(4).toString());
                    ps.setRemark(dataArray.get(5).toString());
                    statusList.add(ps);
                }
                if (statusList.size() != 0) {
                    tableMemberProfile.setVisibility(View.VISIBLE);
                    // Only the first row fills the profile fields; later rows appear only through
                    // the list adapter, which receives every row including the first.
                    tvName.setText(statusList.get(0).getName());
                    tvGender.setText(statusList.get(0).getGender());
                    tvDOB.setText(statusList.get(0).getDOB());
                    listAdapter = new AdapterPensionStatusList(PensionStatusActivity.this, statusList);
                    // Setting a new adapter replaces any list from a previous lookup.
                    lvPensionStatus.setAdapter(listAdapter);
                } else {
                    showDialog(PensionStatusActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_no_data), 0);
                    etSamagraId.setText("");
                }
            }
        } catch (JSONException e) {
            if (res != null) {
                // Here the raw response text is shown on a parse error, not the exception message
                // as in PensionRecordActivity.
                showDialog(PensionStatusActivity.this, "Alert", res, 0);
            }
        }
    }
}
