/*
 * Searches the scholarship portal's public institute list by district, department and an optional
 * institute code, and shows the matches in an expandable list. A ViewFlipper holds the search form
 * as child 0 and the results as child 1. Show flips to child 1, then getColleges builds the
 * request from the spinner positions and the text field. parseAndShowColleges turns the JSON reply
 * into Institute objects for ExpListInstituteAdapter. Back returns from the results to the form,
 * and from the form it closes the screen.
 */
package in.nic.bhopal.mshramsewa.activity.scholarship;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;
import in.nic.bhopal.mshramsewa.adapter.ExpListInstituteAdapter;
import in.nic.bhopal.mshramsewa.models.Institute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollegesActivity extends BaseActivity {

    Spinner spinState, spinDistrict, spinDepartment;
    EditText etInstituteCode;
    Button btnShow, btnCancel;
    ViewFlipper flipper;
    ExpandableListView expListInstitute;
    /**
     * Holds the district ids from R.array.districtCode, indexed by the district spinner's
     * position. It needs an entry for every item in spinDistrict.
     */
    int[] districtCode;
    TextView tvTitle;

    /**
     * Replaced by a new list for each reply. It stays null until the first reply is parsed.
     */
    ArrayList<Institute> instituteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colleges);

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

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A valid district or a filled institute code is enough on its own. The request
                // still sends the district id read from the spinner's current position in both
                // cases.
                if (checkSpinnerValidation(spinDistrict) || checkETValidation(etInstituteCode)) {
                    // Switches to the results page before the response arrives. On failure or no
                    // match it stays there, with a message, until Back.
                    flipper.setDisplayedChild(1);
                    getColleges();
                } else {
                    showDialog(CollegesActivity.this, "Alert", "Please select District", 0);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        spinState.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.spinArrayState)));

        spinDistrict.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.spinDistrict)));

        spinDepartment.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.spinDepartment)));

        // Loaded in onCreate, before any click can reach getColleges, which indexes this array.
        districtCode = getResources().getIntArray(R.array.districtCode);

    }

    public void initializeView() {
        spinState = (Spinner) findViewById(R.id.spinInstituteState);
        spinDepartment = (Spinner) findViewById(R.id.spinInstituteDepartment);
        spinDistrict = (Spinner) findViewById(R.id.spinInstituteDistrict);
        etInstituteCode = (EditText) findViewById(R.id.etInstituteCode);
        btnShow = (Button) findViewById(R.id.btnShowColleges);
        btnCancel = (Button) findViewById(R.id.btnCancelColleges);
        flipper = (ViewFlipper) findViewById(R.id.flipperInstituteList);
        expListInstitute = (ExpandableListView) findViewById(R.id.expListColleges);

    }

    public void getColleges() {
        // Each search creates its own client and request parameters, so no state carries over
        // between searches.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The selected position picks the id; for example, position 3 sends districtCode[3].
        params.put("DistrictId", districtCode[spinDistrict.getSelectedItemPosition()]);
        // A blank or whitespace-only field sends 0 in place of a code; for example, "   " gives
        // InstituteCode=0. Any other content is passed as entered.
        if (etInstituteCode.getText().toString().equals("") || etInstituteCode.getText().toString().trim().length() == 0) {
            params.put("InstituteCode", 0);
        } else {
            params.put("InstituteCode", etInstituteCode.getText());
        }
        // The department spinner's position is itself the id, so the first item sends
        // DepartmentId=0. The item order in R.array.spinDepartment therefore decides which id each
        // label sends.
        params.put("DepartmentId", spinDepartment.getSelectedItemPosition());

        // 60000 ms gives a one-minute timeout.
        client.setTimeout(60000);
        // Both callbacks call stopProgress before doing anything else, so this indicator closes on
        // success and on failure alike.
        showProgress(this, "Getting colleges list...");
        client.get("http://scholarshipportal.mp.nic.in/WebServices/InstituteMWS.asmx/GetInstitutesListforPublic",
                params, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String res) {
                        // called when response HTTP status is "200 OK"
                        stopProgress();
                        // A null body leaves the results page as it is, with no new list and no
                        // message.
                        if (res != null) {
                            parseAndShowColleges(res);
                        }
                    }

                    // On failure the reply, or a network message when there is none, is shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        // called when response HTTP status is "4XX" (eg. 401,
                        // 403, 404)
                        stopProgress();
                        showDialog(CollegesActivity.this, "Alert", failureMessage(res), 0);
                    }
                });
    }

    public void parseAndShowColleges(String res) {
        try {
            // Expects a top-level JSON array. A missing key in any entry throws, and the whole
            // list is dropped without updating the view; the error is shown instead.
            JSONArray jsonArray = new JSONArray(res);
            // A fresh list for each reply, so results never pile up across searches.
            instituteList = new ArrayList<>();
            if (jsonArray.length() == 0) {
                // The empty list replaces any earlier results.
                expListInstitute.setAdapter(new ExpListInstituteAdapter(this, instituteList));
                showDialog(this, "Alert", "Colleges not found found for selected criteria", 0);
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Institute institute = new Institute();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    institute.setiName(jsonObject.getString("InstituteName"));
                    institute.setiCode(jsonObject.getString("InstituteCode"));
                    institute.setiType(jsonObject.getString("InstituteType"));
                    institute.setiAddress(jsonObject.getString("InstituteAddress"));
                    institute.setiPhoneNumber(jsonObject.getString("PhoneNumber"));
                    institute.setiMail(jsonObject.getString("Email"));
                    institute.setiScholarNodalOfficer(jsonObject.getString("ScholarshipNodalOfficer"));
                    instituteList.add(institute);
                }
                // The new adapter replaces the previous one, so only this reply's institutes are
                // listed.
                expListInstitute.setAdapter(new ExpListInstituteAdapter(this, instituteList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(this, "Alert", e.getMessage(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Only child indexes 0 and 1 are handled; any other index matches neither case, and Back
        // then does nothing.
        switch (flipper.getDisplayedChild()) {
            case 0:
                finish();
                break;
            case 1:
                flipper.setDisplayedChild(0);
                break;
        }

    }
}
