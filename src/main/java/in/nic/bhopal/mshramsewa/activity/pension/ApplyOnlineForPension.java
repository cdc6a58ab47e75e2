/*
 * Lets a logged-in user look up a member by Samagra ID and file an online pension request for that
 * member. The lookup button runs getProfile, which sends an HTTP GET. On success,
 * parseAndShowProfile fills the shared MemberProfile `mp` and reveals the profile panel. The save
 * button compares the chosen pension type with the profile's existing type before saveRequest
 * posts the application. The lookup must therefore come first, because saveRequest reads `mp` and
 * `samagraId`, which only the lookup sets.
 */
package in.nic.bhopal.mshramsewa.activity.pension;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.MemberProfile;

import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyOnlineForPension extends BaseActivity implements View.OnClickListener {
    EditText etSamagraId,etMobileNumber;
    Button btnKnowRecord,  btnSaveRequest;
    /**
     * Profile from the latest lookup, replaced on every parse, even an empty one. saveRequest
     * sends its family ID, and the save button compares against its pension type.
     */
    MemberProfile mp;
    TextView tvTitle,tvDistrict,tvFamilyId,tvMemberName,tvMemberId,tvAge,tvAddress,tvLocalBoldy;
    TableLayout tlMemberProfile;
    Spinner spinPensionTypeId;
    LinearLayout scrollView;
    /**
     * Set only when a lookup passes validation. saveRequest sends this value as Member_ID, not the
     * current text, so edits made after the lookup are not submitted.
     */
    String samagraId;
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_online_for_pension);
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
        initializeView();

        // These login preferences supply District_ID and CRUD_By_ID for saveRequest.
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        btnKnowRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                // The ID must pass the base check and hold at least 8 characters. For example, a
                // 7-character entry shows the input message and clears the field.
                if (checkETValidation(etSamagraId) && etSamagraId.getText().toString().length() >= 8) {
                    samagraId = etSamagraId.getText().toString();
                    getProfile();
                } else {
                    showDialog(ApplyOnlineForPension.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_input_samagra), 0);
                    etSamagraId.setText("");
                }
            }
        });
        btnSaveRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (checkSpinnerValidation(spinPensionTypeId)&&checkETValidation(etMobileNumber)) {
                        // The selected spinner position, as a string, is compared with column 10
                        // of the profile. For example, a profile type of "2" with position 2
                        // selected gives "2" equals "2", so the request is refused as a duplicate.
                        if (mp.getPensionTypeId().equalsIgnoreCase(spinPensionTypeId.getSelectedItemPosition()+"")) {
                            showDialog(ApplyOnlineForPension.this, "Alert", "This"+" is a duplicate entry" , 0);
                        } else {
                            saveRequest();
                        }

                    } else
                        showDialog(ApplyOnlineForPension.this, "Alert", "Please select values from all dropdown", 0);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initializeView() {
        etSamagraId = (EditText) findViewById(R.id.etSamagraIdRecord);
        btnKnowRecord = (Button) findViewById(R.id.btnKnowRecord);
        btnSaveRequest = (Button) findViewById(R.id.btnSaveVerification);
        tvDistrict = (TextView) findViewById(R.id.tvDistrict);
        tvFamilyId = (TextView) findViewById(R.id.tvFamilyId);
        tvMemberName = (TextView) findViewById(R.id.tvMemberName);
        tvMemberId = (TextView) findViewById(R.id.tvMemberId);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvLocalBoldy= (TextView) findViewById(R.id.tvLocalBody);
        tlMemberProfile = (TableLayout) findViewById(R.id.tlMemberProfile);
        spinPensionTypeId = (Spinner) findViewById(R.id.spinPensionTypeId);
        scrollView = (LinearLayout) findViewById(R.id.scrollView);
        etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);
    }

    @Override
    public void onClick(View v) {

    }
    public void getProfile() {
        String url = AppConstants.memberBasicDetail;
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("MemberID", samagraId);
        // One-minute timeout for the lookup. The progress dialog stays up until either callback
        // stops it.
        client.setTimeout(60 * 1000);
        showProgress(this, "Please wait...");
        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                stopProgress();
                // A successful reply with a null body dismisses the progress dialog and shows
                // nothing else.
                if (res != null) {
                    // parse json and show data
                    parseAndShowProfile(res);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                stopProgress();
                // A failure with no body only dismisses the progress dialog, with no message to
                // the user.
                if (res != null) {
                    showDialog(ApplyOnlineForPension.this, "Alert", res, 0);
                }
            }
        });
    }


    public void saveRequest() throws FileNotFoundException {
        String url = AppConstants.APPLY_FOR_PENSION;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Both preference-backed IDs fall back to "0" when the login preferences lack them.
        params.put("District_ID", sharedpreferences.getString("DistrictId", "0"));
        params.put("Family_ID", mp.getFamilyId());
        params.put("Member_ID", samagraId);
        params.put("Year_ID",1);
        params.put("Month_ID", 2);
        // The spinner position itself is sent as the pension type ID. The list order must
        // therefore line up with the IDs the server uses, the same ones compared in the duplicate
        // check.
        params.put("Pension_Type_ID", spinPensionTypeId.getSelectedItemPosition());
        params.put("CRUD_By_ID", sharedpreferences.getString("UserId", "0"));
        // `imei` is inherited from the base activity.
        params.put("IMEI", imei);
        params.put("MobileNumber", etMobileNumber.getText().toString());
        showProgress(this, "Please wait...");
        // Seventy-second timeout, longer than the lookup's one minute.
        client.setTimeout(70 * 1000);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                stopProgress();
                if (res == null)
                    res = "Error! Please try again";

                showDialog(ApplyOnlineForPension.this, "Alert", res, 0);
                // Any successful reply is shown as the dialog text, whatever it says, and the
                // profile panel is hidden.
                scrollView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                stopProgress();
                // A failure without a body falls back to a generic connection message.
                if (res == null)
                    res = "Error!connection error, please try again later";

                showDialog(ApplyOnlineForPension.this, "Alert", res, 0);
            }
        });
    }

    public void parseAndShowProfile(String res) {
        try {
            // Expects an object whose "rows" array holds row arrays; only the first row is read.
            JSONObject jObject = new JSONObject(res);
            JSONArray jsonArray = jObject.getJSONArray("rows");
            mp = new MemberProfile();
            // Empty rows leave the profile unsuccessful: the profile is hidden and a message shown.
            if (jsonArray.length() != 0) {
                JSONArray data = jsonArray.getJSONArray(0);
                // Columns are read by position: 0 family ID, 1 member ID, 2 address, 3 name, 4
                // age, 7 district, 8 local body, 9 dId, 10 pension type and 11 scheme name.
                // Columns 5 and 6 are skipped.
                mp.setAddress(data.get(2).toString());
                mp.setAge(data.get(4).toString());
                mp.setDistrict(data.get(7).toString());
                mp.setFamilyId(data.get(0).toString());
                mp.setMemberID(data.get(1).toString());
                mp.setMemberName(data.get(3).toString());
                mp.setLocalBody(data.get(8).toString());
                mp.setdId(data.get(9).toString());
                mp.setPensionTypeId(data.get(10).toString());
                mp.setSchemeName(data.get(11).toString());
                mp.setSuccess(true);
            }
            // Only a profile filled from a row is displayed. dId, pension type and scheme name
            // stay on `mp` for the save step but are not shown.
            if (mp != null && mp.isSuccess()) {
                scrollView.setVisibility(View.VISIBLE);
                tvDistrict.setText(mp.getDistrict());
                tvFamilyId.setText(mp.getFamilyId());
                tvMemberName.setText(mp.getMemberName());
                tvAddress.setText(mp.getAddress());
                tvLocalBoldy.setText(mp.getLocalBody());
                tvMemberId.setText(mp.getMemberID());
                tvAge.setText(mp.getAge());
            } else {
                scrollView.setVisibility(View.GONE);
                showDialog(this, getResources().getString(R.string.message_title), "प्रोफाइल उपलब्द नहीं है", 0);
                // The ID box is cleared so the user enters it again. The JSON error path below
                // leaves it as typed.
                etSamagraId.setText("");
            }
        } catch (JSONException e) {
            // A malformed body, or a row with fewer than 12 entries, hides the profile (so no
            // half-read profile can be saved) and says the profile is not available.
            Log.v("Parsing Problem", e.getMessage());
            scrollView.setVisibility(View.GONE);
            showDialog(this, getResources().getString(R.string.message_title), "प्रोफाइल उपलब्द नहीं है", 0);
        }
    }
}
