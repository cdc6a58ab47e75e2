/*
 * Fetches the fee structure for an institute, course code and academic year from the scholarship
 * portal, and lists the entries in an expandable list. Unlike the other search screens, the form
 * (flipper child 0) stays visible while the request runs. parseAndShowFeeStructure switches to the
 * results (child 1) only after the reply has parsed. Two helper buttons open CollegesActivity and
 * CoursesActivity so the user can look up the codes. Back steps from the results to the form, and
 * from the form it closes the screen.
 */
package in.nic.bhopal.mshramsewa.activity.scholarship;

import android.content.Intent;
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
import in.nic.bhopal.mshramsewa.adapter.ExpListFeeStructureAdapter;
import in.nic.bhopal.mshramsewa.models.FeeStructure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeStructureActivity extends BaseActivity {

    EditText etInstituteCode, etCourseCode;
    Button btnShow, btnCancel , btnSearchCourseCode , btnSearchCollegeCode;
    ViewFlipper flipper;
    ExpandableListView expListFeeStructure;
    int[] districtCode;
    TextView tvTitle;
    Spinner spinAcademicYear;
    /**
     * Replaced by a new list at the start of each parse.
     */
    ArrayList<FeeStructure> feeStructureList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_structure);

        // Runs before the toolbar setup and listeners, so every field is bound before any click
        // handler can use it.
        initializeView();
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

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One valid input out of the three is enough to send the request. The other two
                // are still sent as they stand, even if empty.
                if (checkETValidation(etInstituteCode)
                        || checkETValidation(etCourseCode)
                        || checkSpinnerValidation(spinAcademicYear)) {
                    // The flipper is not switched here; only a reply that parses moves the screen
                    // to the results.
                    getFeeStructure();
                } else {
                    showDialog(FeeStructureActivity.this,getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_check_input), 0);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSearchCollegeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeeStructureActivity.this.startActivity(new Intent(FeeStructureActivity.this,  CollegesActivity.class));
            }
        });

        btnSearchCourseCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeeStructureActivity.this.startActivity(new Intent(FeeStructureActivity.this,  CoursesActivity.class));

            }
        });

        districtCode = getResources().getIntArray(R.array.districtCode);

        // The request sends this spinner's position, not its label, so the item order in
        // R.array.spinAcademicYear decides the id; the first item sends 0.
        spinAcademicYear.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.spinAcademicYear)));

    }

    public void initializeView() {
        etInstituteCode = (EditText) findViewById(R.id.etInstituteCodeFeeStructure);
        etCourseCode = (EditText) findViewById(R.id.etCourseCodeFeeStructure);
        btnShow = (Button) findViewById(R.id.btnShowFeeStructure);
        btnCancel = (Button) findViewById(R.id.btnCancelFeeStructure);
        btnSearchCollegeCode = (Button) findViewById(R.id.btnSearchCollegeCode);
        btnSearchCourseCode = (Button) findViewById(R.id.btnSearchCourseCode);
        flipper = (ViewFlipper) findViewById(R.id.flipperFeeStructure);
        expListFeeStructure = (ExpandableListView) findViewById(R.id.expListFeeStructure);
        spinAcademicYear = (Spinner) findViewById(R.id.spinAcademicYearFeeStructure);

    }

    public void getFeeStructure() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Both codes are taken from their fields as entered, with no blank check of their own.
        params.put("InstituteId", etInstituteCode.getText());
        params.put("CourseCode",
                etCourseCode.getText());
        // The position is sent as AcademicYearId; for example, the third item sends 2.
        params.put("AcademicYearId",spinAcademicYear.getSelectedItemPosition());


        // A one-minute timeout, the same as the other scholarship searches.
        client.setTimeout(60000);
        showProgress(this, "Please wait...");
        client.get(
                "http://scholarshipportal.mp.nic.in/WebServices/InstituteMWS.asmx/FeesStructureforCourseCodeJSON",
                params, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String res) {
                        // called when response HTTP status is "200 OK"
                        stopProgress();
                        // A null body leaves the form on screen with no list and no message.
                        if (res != null) {
                            parseAndShowFeeStructure(res);
                        }
                    }

                    // On failure the form stays visible and the reply, or a network message when
                    // there is none, is shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String res, Throwable t) {
                        // called when response HTTP status is "4XX" (eg. 401,
                        // 403, 404)
                        stopProgress();
                        showDialog(FeeStructureActivity.this, "Alert", failureMessage(res), 0);
                    }
                });
    }

    public void parseAndShowFeeStructure(String res) {
        try {
            feeStructureList = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(res);
            JSONArray jsonArray = jsonObject.getJSONArray("Fees");
            // An empty Fees array shows this message but does not return. The loop then runs zero
            // times, an empty adapter is set and the results page is still shown.
            if (jsonArray.length() == 0) {
                showDialog(this, "Alert", "Fee structure not found for given college & course code", 0);
            }
                for (int i = 0; i < jsonArray.length(); i++) {
                    FeeStructure fs = new FeeStructure();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // Every field is read with getString. One missing key throws, the adapter
                    // and page switch below are then skipped, and the error is shown.
                    fs.setBranchName(jsonObject1.getString("BranchName"));
                    fs.setAcademicYear(jsonObject1.getString("AcademicYear"));
                    fs.setCourseYear(jsonObject1.getString("CourseYear"));
                    fs.setCourseCode(jsonObject1.getString("CourseCode"));
                    fs.setScBoysTotal(jsonObject1.getString("SCBoysTotal"));
                    fs.setScGirlsTotal(jsonObject1.getString("SCGirlsTotal"));
                    fs.setStBoysTotal(jsonObject1.getString("STBoysTotal"));
                    fs.setStGirlsTotal(jsonObject1.getString("STGirlsTotal"));
                    fs.setObcBoysTotal(jsonObject1.getString("OBCBoysTotal"));
                    fs.setObcGirlsTotal(jsonObject1.getString("OBCGirlsTotal"));
                    feeStructureList.add(fs);
                }
                // The adapter is replaced even when the array is empty, which clears any earlier
                // results.
                expListFeeStructure.setAdapter(new ExpListFeeStructureAdapter(this, feeStructureList));
            // This is the only place this screen moves to the results page.
            flipper.setDisplayedChild(1);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(this, "Alert", e.getMessage(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // From the results, Back returns to the form with its inputs kept. From the form, it
        // closes the screen.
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
