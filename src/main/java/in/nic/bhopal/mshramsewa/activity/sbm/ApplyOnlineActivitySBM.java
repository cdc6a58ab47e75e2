/*
 * Lets a user look up a family by an eight-digit id, shows the returned beneficiary's location,
 * head and bank details, and then submits an online application for that beneficiary. Fetching
 * comes first: View Detail posts the id, parseBeneficiaryData turns the reply into
 * beneficiaryDetail, fills the text views, reveals the scroll area, and the id the data belongs to
 * is recorded. Apply compares the typed account and mobile numbers against that stored detail
 * before applyOnline builds one JSON payload from it. Cancel clears the shown fields and hides the
 * scroll area, but leaves beneficiaryDetail and detailFamilyId as they were.
 */
package in.nic.bhopal.mshramsewa.activity.sbm;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.BeneficiaryDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for all three buttons, so onClick routes each click by view
 * id.
 */
public class ApplyOnlineActivitySBM extends BaseActivity implements View.OnClickListener{

    /**
     * Read-only display fields: setDataToTextViews fills them from a fetched detail and
     * releaseData empties them.
     */
    TextView tvTitle,tvDistrict,tvLocalBody,tvGpZone,tvVw,tvAddress,tvHeadName,tvHeadGender,tvHeadSSSMId,tvCategory, tvBankName, tvBankType, tvBankDistrict,tvBranch,tvAccountNo,tvMobileNo;
    /**
     * etSamagraId is the lookup input; the two confirm fields must match the fetched detail before
     * an application is sent.
     */
    EditText etSamagraId, etConfirmMobileNo,etConfirmAccountNo;
    /**
     * Only the selected index is used, sent as WorkProgress, never the item text.
     */
    Spinner spinWorkProgress;
    Button btnGetDetail,btnApply, btnCancel;

    ScrollView scrollView;
    /**
     * Replaced on every successful fetch by parseBeneficiaryData; read by the Apply checks in
     * onClick and by applyOnline.
     */
    BeneficiaryDetail beneficiaryDetail;
    // The id beneficiaryDetail was fetched for; the id field may have been edited since.
    String detailFamilyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_online_sbm);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        tvTitle = mToolbar.findViewById(R.id.toolbar_title);
        Button ibLogin = mToolbar.findViewById(R.id.btnLogin);
        // The login button from the shared toolbar layout is hidden on this screen.
        ibLogin.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(setVersion());
        // The toolbar's up arrow closes this activity and returns to whichever screen started it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after setContentView because findViewById can only find views in the inflated
        // layout.
        initializeViews();
    }

    public void initializeViews(){

        tvDistrict = findViewById(R.id.tvDistrict);
        tvLocalBody = findViewById(R.id.tvLocalBody);
        tvGpZone = findViewById(R.id.tvGpName);
        tvVw = findViewById(R.id.tvVWName);
        tvAddress = findViewById(R.id.tvAddress);

        tvBankType = findViewById(R.id.tvBankType);
        tvBankName = findViewById(R.id.tvBankName);
        tvBankDistrict = findViewById(R.id.tvBankDistrict);
        tvBranch = findViewById(R.id.tvBranchName);
        tvAccountNo = findViewById(R.id.tvACNumber);
        tvMobileNo = findViewById(R.id.tvMobileNo);

        tvHeadName = findViewById(R.id.tvHeadName);
        tvHeadGender = findViewById(R.id.tvHeadGender);
        tvHeadSSSMId = findViewById(R.id.tvHeadSSSMId);
        tvCategory = findViewById(R.id.tvCategory);

        etSamagraId = findViewById(R.id.etSamagraId);
        etConfirmMobileNo = findViewById(R.id.etConfirmMobNo);
        etConfirmAccountNo = findViewById(R.id.etConfirmAcNo);

        spinWorkProgress = findViewById(R.id.spinWorkProgress);

        btnGetDetail = findViewById(R.id.btnViewDetail);
        btnGetDetail.setOnClickListener(this);
        btnApply = findViewById(R.id.btnApplyOnline);
        btnApply.setOnClickListener(this);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        scrollView = findViewById(R.id.scrollView);
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(viewClick);

        switch (v.getId()){

            case R.id.btnViewDetail:
                // The id must pass the base-class check, be exactly eight characters long and not
                // parse to zero. For example, "00000000" has the right length but parses to 0 and
                // is rejected, while "12345678" is fetched. Eight digits are at most 99,999,999,
                // which fits in an int.
                if( checkETValidation(etSamagraId) && etSamagraId.getText().length() == 8  && Integer.parseInt(etSamagraId.getText().toString()) != 0)
                    getBeneficiaryDetail();
                else
                    showDialog(this,"Alert","Invalid samagra id",0);
                break;

            case R.id.btnApplyOnline:

                // Both confirm fields must pass the base-class check before either is compared
                // with the fetched detail.
                if( checkETValidation(etConfirmAccountNo) && checkETValidation(etConfirmMobileNo)){
                    // The typed account number must equal account_number from the last fetch,
                    // ignoring case.
                    if(etConfirmAccountNo.getText().toString().equalsIgnoreCase(beneficiaryDetail.account_number) ){
                        // "not available": no registered mobile number to compare against
                        if(beneficiaryDetail.MobileNumber.equalsIgnoreCase("उपलव्ध नहीं हैं") || etConfirmMobileNo.getText().toString().equalsIgnoreCase(beneficiaryDetail.MobileNumber) ){
                            // The length check runs only after the number has matched or the
                            // placeholder branch was taken. In the placeholder case it is the only
                            // check on the input. A 9-digit entry is rejected; 10 or more
                            // characters are accepted.
                            if(!(etConfirmMobileNo.getText().length() < 10))
                                applyOnline();
                            else
                                showDialog(this,"Alert","Incorrect mobile number",0);
                        }else
                            showDialog(this,"Alert","Mobile number not same",0);
                    }else{
                        showDialog(this,"Alert","Account number not same",0);
                    }
                }else
                    showDialog(this,"Alert","Please confirm account and mobile number",0);
                break;

            case R.id.btnCancel:
                // Only the displayed data is cleared; the typed id and confirm fields keep their
                // text.
                releaseData();
                break;

        }

    }

    /**
     * Posts the typed id as SamagraFamilyID. On success the body is parsed and shown. On failure
     * the reply, or a network message when there is none, reaches the user as a toast.
     */
    public void getBeneficiaryDetail(){

        // A new client is built for every request.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("SamagraFamilyID",etSamagraId.getText());
        // The id is captured as a String at click time, so edits to the field while the request is
        // in flight do not change the id that is recorded.
        final String familyId = etSamagraId.getText().toString();

        stopProgress();
        client.post(AppConstants.BENEFICIARY_DETAIL_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.v("Get Beneficiary Detail",res);
                parseBeneficiaryData(res);
                // Set only after parsing finishes, so an exception while parsing leaves the
                // previously recorded id in place.
                detailFamilyId = familyId;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.v("Get Beneficiary Detail",String.valueOf(res));
                stopProgress();

                // The user sees a long toast built by the base-class failureMessage from the reply
                // body.
                Toast.makeText(ApplyOnlineActivitySBM.this,failureMessage(res),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the whole application as one JSON object in the single form field "jString". Location,
     * bank and head data come from the fetched beneficiaryDetail, the family id from the id it was
     * fetched for. The mobile number comes from the input.
     */
    public void applyOnline(){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DistrictId",beneficiaryDetail.district_id);
            jsonObject.put("LBID",beneficiaryDetail.lb_id);
            jsonObject.put("GPID",beneficiaryDetail.gp_zone_id);
            jsonObject.put("VWID",beneficiaryDetail.village_ward_id);

            // The family id is the one the detail was fetched for, not whatever the id field holds
            // now.
            jsonObject.put("Family_ID",detailFamilyId);
            // BeneID and Family_Head_ID both carry the same HeadID value.
            jsonObject.put("BeneID",beneficiaryDetail.HeadID);
            jsonObject.put("Family_Head_ID",beneficiaryDetail.HeadID);
            jsonObject.put("Family_Head_Name",beneficiaryDetail.HeadFullName);

            jsonObject.put("Mobile_Number",etConfirmMobileNo.getText());
            // The spinner position is zero-based, so the first entry is sent as 0.
            jsonObject.put("WorkProgress",spinWorkProgress.getSelectedItemPosition());

            jsonObject.put("IFSCid",beneficiaryDetail.branch_id);
            jsonObject.put("IFSC_Code",beneficiaryDetail.IFSC_Code);
            jsonObject.put("Account_Number",beneficiaryDetail.account_number);
            jsonObject.put("Category",beneficiaryDetail.Category);
            jsonObject.put("Address",beneficiaryDetail.HouseAddress);

            // The whole object travels as the value of one form field rather than as separate
            // fields.
            params.put("jString",jsonObject);
        }catch (Exception ex){

        }

        // The progress dialog is shown before the post and hidden in both callbacks.
        showProgress(this,"Please wait...");
        // The request is allowed up to 60 seconds (60 * 1000 ms).
        client.setTimeout(60 * 1000);
        client.post(AppConstants.APPLY_ONLINE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.v("Get Beneficiary Detail",res);

                stopProgress();
                // The server's reply text is shown unchanged in a dialog.
                showDialog(ApplyOnlineActivitySBM.this,"Alert",res,0);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.v("Get Beneficiary Detail",String.valueOf(res));
                stopProgress();
                // Unlike a failed fetch, a failed application is reported in a dialog rather than
                // a toast.
                showDialog(ApplyOnlineActivitySBM.this,"Alert",failureMessage(res),0);
            }
        });
    }

    public void parseBeneficiaryData(String res){

        // the detail may arrive wrapped in a "d" object; unwrap it if present
        try{
            JSONObject jsonObject = new JSONObject(res);
            // When the body is not JSON, or has no object under "d", the catch leaves res
            // unchanged and Gson parses the full body instead. For example, {"d":{"HeadID":"1"}}
            // is reduced to {"HeadID":"1"}, while {"HeadID":"1"} is parsed as it is.
            JSONObject dataObj = jsonObject.getJSONObject("d");

            res = dataObj.toString();

        }catch (JSONException ex){
            ex.printStackTrace();
        }
        Gson gson = new Gson();
        // Gson fills same-named fields of BeneficiaryDetail, and the result replaces any earlier
        // detail.
        beneficiaryDetail = gson.fromJson(res,BeneficiaryDetail.class);
        setDataToTextViews(beneficiaryDetail);
    }

    /**
     * The parameter shadows the field of the same name; callers pass the freshly parsed object.
     */
    public void setDataToTextViews(BeneficiaryDetail beneficiaryDetail){

        tvDistrict.setText(beneficiaryDetail.District);
        tvLocalBody.setText(beneficiaryDetail.Local_Body);
        tvGpZone.setText(beneficiaryDetail.GP_Zone);
        tvVw.setText(beneficiaryDetail.Village_Ward);
        tvAddress.setText(beneficiaryDetail.HouseAddress);

        tvHeadName.setText(beneficiaryDetail.HeadFullName);
        tvHeadGender.setText(beneficiaryDetail.GenderHead);
        tvHeadSSSMId.setText(beneficiaryDetail.HeadID);
        tvCategory.setText(beneficiaryDetail.Category);

        tvBankName.setText(beneficiaryDetail.Bank_Name);
        tvBankType.setText(beneficiaryDetail.bank_type_id);
        tvBankDistrict.setText(beneficiaryDetail.Bank_District);
        tvBranch.setText(beneficiaryDetail.Branch_Name);
        tvAccountNo.setText(beneficiaryDetail.account_number);
        tvMobileNo.setText(beneficiaryDetail.MobileNumber);

        // The scroll area is revealed only after every field has been set.
        scrollView.setVisibility(View.VISIBLE);

    }

    public void releaseData(){

        tvDistrict.setText("");
        tvLocalBody.setText("");
        tvGpZone.setText("");
        tvVw.setText("");
        tvAddress.setText("");

        tvHeadName.setText("");
        tvHeadGender.setText("");
        tvHeadSSSMId.setText("");
        tvCategory.setText("");

        tvBankName.setText("");
        tvBankType.setText("");
        tvBankDistrict.setText("");
        tvBranch.setText("");
        tvAccountNo.setText("");
        tvMobileNo.setText("");

        // Hiding the scroll area undoes the reveal done by setDataToTextViews.
        scrollView.setVisibility(View.GONE);
    }
}
