/*
 * Looks up a family by an eight-digit id with a GET request and shows its family id, location,
 * head, category and toilet fields plus an eligibility result. getFamilyDetail sends the id, and
 * parseFamilyData checks the Result/Response flag. On success it stores familyDetail and fills the
 * text views; otherwise the server's message, or "Invalid json" when parsing fails, appears in a
 * dialog. Apply opens the online application form and closes this screen; Cancel only closes it.
 */
package in.nic.bhopal.mshramsewa.activity.sbm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import in.nic.bhopal.mshramsewa.models.FamilyDetail;

import org.json.JSONObject;

/**
 * All three buttons share this listener, and onClick dispatches on view id.
 */
public class CheckEligibilityActivity extends BaseActivity implements View.OnClickListener{

    TextView tvTitle,tvFamilyId,tvDistrict,tvZone,tvVw,tvAddress,tvHouseNumber,tvHeadName,tvFHName,tvHeadGender,tvHeadSSSMId,tvCategory,tvSubCategory,tvConsideredByGOI,tvEligibility,tvIsToiletAvailable,tvIsToiletFunctional,tvIsToiletInUse,tvIsWaterAvailable;
    EditText etSamagraId;
    Spinner spinWorkProgress;
    Button btnGetDetail,btnApply, btnCancel;

    ScrollView scrollView;
    /**
     * Set only when the server reports SUCCESS; a later failed lookup keeps the earlier value.
     */
    FamilyDetail familyDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_eligibility);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        tvTitle = mToolbar.findViewById(R.id.toolbar_title);
        Button ibLogin = mToolbar.findViewById(R.id.btnLogin);
        // The login button from the shared toolbar layout is hidden on this screen.
        ibLogin.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(setVersion());
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initializeViews();
    }

    public void initializeViews(){

        tvFamilyId = findViewById(R.id.tvFamilyId);
        tvDistrict = findViewById(R.id.tvDistrict);
        tvZone = findViewById(R.id.tvZone);
        tvVw = findViewById(R.id.tvVWName);
        tvAddress = findViewById(R.id.tvAddress);
        tvHouseNumber = findViewById(R.id.tvHouseNo);

        tvHouseNumber = findViewById(R.id.tvHouseNo);
        tvHeadName = findViewById(R.id.tvHeadName);
        tvFHName = findViewById(R.id.tvFHName);
        tvHeadGender = findViewById(R.id.tvHeadGender);
        tvHeadSSSMId = findViewById(R.id.tvHeadSSSMId);
        tvCategory = findViewById(R.id.tvCategory);
        tvSubCategory = findViewById(R.id.tvSubCategory);
        tvConsideredByGOI = findViewById(R.id.tvGOI);
        tvEligibility = findViewById(R.id.tvEligibility);
        tvIsToiletAvailable = findViewById(R.id.tvHasToilet);
        tvIsToiletFunctional = findViewById(R.id.tvToiletFunctional);
        tvIsToiletInUse = findViewById(R.id.tvToiletInUse);
        tvIsWaterAvailable = findViewById(R.id.tvWaterFacility);

        etSamagraId = findViewById(R.id.etSamagraId);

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
                // The id is accepted only with exactly eight characters and a nonzero value, so
                // "00000000" is refused and "12345678" is looked up.
                if( checkETValidation(etSamagraId) && etSamagraId.getText().length() == 8  && Integer.parseInt(etSamagraId.getText().toString()) != 0)
                    getFamilyDetail();
                else
                    showDialog(this,"Alert","Invalid samagra id",0);
                break;

            case R.id.btnApplyOnline:
                // The intent carries no extras, and ApplyOnlineActivitySBM reads none, so the id
                // must be typed again on that screen.
                Intent intent = new Intent(this, ApplyOnlineActivitySBM.class);
                startActivity(intent);
                // falls through: this screen closes once the form is opened
            case R.id.btnCancel:
                finish();
                break;

        }
    }

    public void getFamilyDetail(){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // With a GET request the parameter is sent in the query string as FID.
        params.put("FID",etSamagraId.getText());

        // The 60-second timeout is set and the progress dialog shown before the request starts.
        client.setTimeout(60 * 1000);
        showProgress(this,"Please wait...");
        client.get(AppConstants.CHECK_ELIGIBILITY_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                // The progress dialog is closed before parsing, so it is gone whatever the parse
                // outcome.
                stopProgress();
                parseFamilyData(res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                stopProgress();
                Toast.makeText(CheckEligibilityActivity.this,failureMessage(res), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void parseFamilyData(String res){

        try{
            JSONObject jsonObject = new JSONObject(res);
            // Result and Data must both be JSON objects even on failure replies; if either is
            // missing, the catch below reports "Invalid json".
            JSONObject result = jsonObject.getJSONObject("Result");
            JSONObject dataObj = jsonObject.getJSONObject("Data");

            String response = result.getString("Response");
            // The check ignores case, so "success" or "Success" is treated the same as "SUCCESS".
            if(response.equalsIgnoreCase("SUCCESS")){
                Gson gson = new Gson();
                familyDetail = gson.fromJson(dataObj.toString(),FamilyDetail.class);

                setDataToTextViews(familyDetail);
            }else{
                // A failure reply must carry Message inside Data; without it getString throws and
                // the catch shows "Invalid json" instead.
                showDialog(this,"Alert",dataObj.getString("Message"),0);
            }
        }catch (Exception ex){
            showDialog(this,"Alert","Invalid json",0);
        }
    }

    public void setDataToTextViews(FamilyDetail familyDetail){

        // The area is made visible first; the text set below appears in the same layout pass.
        scrollView.setVisibility(View.VISIBLE);
        tvFamilyId.setText(familyDetail.FamilyID);
        tvDistrict.setText(familyDetail.District_Name_en);
        tvHeadName.setText(familyDetail.FamilyHeadName);
        tvFHName.setText(familyDetail.FatherHusbandName);
        tvHeadGender.setText(familyDetail.Genderm);
        tvHeadSSSMId.setText(familyDetail.HeadMemberID);
        tvCategory.setText(familyDetail.Category);
        tvSubCategory.setText(familyDetail.SubCategory);
        tvZone.setText(familyDetail.Zone);
        tvVw.setText(familyDetail.Village);

        tvIsToiletAvailable.setText(familyDetail.IsHavingToilet);
        tvIsToiletFunctional.setText(familyDetail.IsHavingToilet_functional);
        tvIsToiletInUse.setText(familyDetail.IsHavingToilet_functional_used);

        tvAddress.setText(familyDetail.HouseAddress);
        tvHouseNumber.setText(familyDetail.house_no);

        tvConsideredByGOI.setText(familyDetail.isConsideredByGOI);
        tvEligibility.setText(familyDetail.Eligiblity);

    }

}
