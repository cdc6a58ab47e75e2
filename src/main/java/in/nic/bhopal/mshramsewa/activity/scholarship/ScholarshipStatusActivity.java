/*
 * Looks up a scholarship applicant's status history for one academic year and shows it. A
 * ViewFlipper holds two pages: child 0 is the input form and child 1 is the result page. Tapping
 * the track button checks the inputs, then getScholarshipApplicationStatus sends an asynchronous
 * GET. On success the raw body goes to parseAndShowStatus, which fills the profile views and the
 * history list and then flips to the result page. onBackPressed goes from the result page back to
 * the form before it leaves the screen.
 */
package in.nic.bhopal.mshramsewa.activity.scholarship;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;
import in.nic.bhopal.mshramsewa.adapter.StudentAppStatusHistoryAdapter;
import in.nic.bhopal.mshramsewa.models.StudentAppHistory;
import in.nic.bhopal.mshramsewa.models.StudentProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScholarshipStatusActivity extends BaseActivity {

    ViewFlipper flipper;
    Button btnTrackStatus;
    EditText etApplicantId;
    TextView tvApplicantId, tvHistoryYear, tvStudentName, tvFname, tvDob, tvAddress, tvCategory,
            tvInstituteId, tvInstituteName, tvTitle;
    Spinner spinAcademicYear;
    boolean response = false;
    SharedPreferences sharedPreferences;
    String STUDENT_PREFERENCES = "student_preferences";
    /**
     * Rebuilt on every parse, so a new lookup never adds to the rows of an earlier result.
     */
    ArrayList<StudentAppHistory> summaryList;
    ListView lvStatusList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scholarship_status);

        // Must come before the listener setup below, because btnTrackStatus is only assigned
        // inside initializeView.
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
            public void onClick(View view) {
                finish();
            }
        });


        // A request is sent only when both the applicant ID field and the year spinner pass
        // BaseActivity's checks; otherwise a dialog asks the user to check the input and nothing
        // is sent.
        btnTrackStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //noinspection ConstantConditions
                if (checkETValidation(etApplicantId) && checkSpinnerValidation(spinAcademicYear)) {
                    getScholarshipApplicationStatus();
                } else {
                    showDialog(ScholarshipStatusActivity.this, getResources().getString(R.string.message_title), getResources().getString(R.string.message_check_input), 0);
                }
            }
        });
    }

    public void initializeView() {
        flipper = (ViewFlipper) findViewById(R.id.flipperStudentAppStatus);
        btnTrackStatus = (Button) findViewById(R.id.btnTrackStatusAppStatus);
        etApplicantId = (EditText) findViewById(R.id.etApplicantIdStudent);


        spinAcademicYear = (Spinner) findViewById(R.id.spinAcademicYearStudent);

        tvApplicantId = (TextView) findViewById(R.id.tvApplicantIdStudent);
        tvStudentName = (TextView) findViewById(R.id.tvStudentNameStudent);
        tvDob = (TextView) findViewById(R.id.tvDOBStudent);

        tvAddress = (TextView) findViewById(R.id.tvStudentAddressStudent);
        tvInstituteId = (TextView) findViewById(R.id.tvInstituteIdStudent);
        tvInstituteName = (TextView) findViewById(R.id.tvInstituteNameStudent);
        tvCategory = (TextView) findViewById(R.id.tvStudentCategoryStudent);
        tvFname = (TextView) findViewById(R.id.tvFnameStudent);
        tvHistoryYear = (TextView) findViewById(R.id.tvHistoryYearStudent);

        lvStatusList = (ListView) findViewById(R.id.lvAppStatusHistoryStudent);
    }

    public void getScholarshipApplicationStatus() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Both values go into the GET query string; for example, the third year in the spinner
        // (position 2) is sent as AcademicYearId 3.
        params.put("ApplicantId", etApplicantId.getText());
        // academic year ids start at 1 while spinner positions start at 0
        params.put("AcademicYearId",spinAcademicYear.getSelectedItemPosition()+1);

        // 60000 ms, so a connection that stalls for 60 seconds ends in onFailure.
        client.setTimeout(60000);
        // Both callbacks stop this indicator first, so it closes whether the call succeeds or
        // fails.
        showProgress(ScholarshipStatusActivity.this, "Please wait...");
        client.get("https://scholarshipportal.mp.nic.in/WebServices/ApplicantMWS.asmx/GetApplicantStatusHistory?", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                stopProgress();
                // A successful call with a null body only closes the indicator and leaves the form
                // showing.
                if (res != null) {
                    parseAndShowStatus(res);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                stopProgress();
                showDialog(ScholarshipStatusActivity.this, "Alert", failureMessage(res), 0);
            }
        });
    }

    /**
     * Every profile key and the history array are required, and getInt/getString throw if one is
     * missing. All parsing happens before any view changes, so a bad response never leaves a
     * half-filled result page; its error is shown instead.
     */
    public void parseAndShowStatus(String res) {
        StudentProfile sp = new StudentProfile();
        try {
            summaryList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(res);
            sp.setStudentId(jsonObject.getInt("ApplicantId"));
            sp.setStudentName(jsonObject.getString("Name"));
            sp.setDob(jsonObject.getString("Dob"));
            sp.setAddress(jsonObject.getString("Address"));
            sp.setCategoryName(jsonObject.getString("CategoryName"));
            sp.setfName(jsonObject.getString("Fname"));
            sp.setInstituteId(jsonObject.getInt("InstituteId"));
            sp.setInstituteName(jsonObject.getString("InstituteName"));
            JSONArray jsonArray = jsonObject.getJSONArray("HistoryofApplicationInaYear");

            // An empty history counts as no record: the alert appears, the flipper stays on the
            // form and the profile values parsed above are thrown away.
            if (jsonArray.length() == 0) {
                showDialog(ScholarshipStatusActivity.this, "Alert", "Record not found for selected criteria", 0);
            } else {
                // Every entry needs all six keys; one missing key jumps to the catch, so none of
                // the list is shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataObject = jsonArray.getJSONObject(i);
                    StudentAppHistory sah = new StudentAppHistory();
                    sah.setYear(dataObject.getInt("Year"));
                    sah.setStatusId(dataObject.getInt("StatusId"));
                    sah.setStatus(dataObject.getString("Status"));
                    sah.setCrudId(dataObject.getInt("CrudbyId"));
                    sah.setCrudByName(dataObject.getString("CrudbyName"));
                    sah.setInsertTime(dataObject.getString("InsertTime"));
                    summaryList.add(sah);
                }
                flipper.setDisplayedChild(1);

                // Joining each integer ID with an empty string turns it into text; passing a bare
                // int to setText would be read as a string resource ID.
                tvApplicantId.setText(sp.getStudentId() + "");
                tvStudentName.setText(sp.getStudentName());
                tvDob.setText(sp.getDob());
                tvAddress.setText(sp.getAddress());
                tvFname.setText(sp.getfName());
                tvCategory.setText(sp.getCategoryName());
                // The heading uses the year label shown in the spinner, not the numeric
                // AcademicYearId that was sent.
                tvHistoryYear.setText("History for Year " + spinAcademicYear.getSelectedItem());
                tvInstituteId.setText(sp.getInstituteId() + "");
                tvInstituteName.setText(sp.getInstituteName());

                StudentAppStatusHistoryAdapter listAdapter = new StudentAppStatusHistoryAdapter(this, summaryList);
                lvStatusList.setAdapter(listAdapter);
            }
        } catch (Exception e) {
            // Any parse failure, including a body that is not JSON, ends here and puts the
            // exception message in the alert.
            showDialog(this, "Alert", e.getMessage(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the result page returns to the form so another lookup can be made, and back
        // from the form closes the screen.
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
