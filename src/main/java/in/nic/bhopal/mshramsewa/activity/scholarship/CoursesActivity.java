/*
 * Looks up the course branches that one institute offers on the scholarship portal and lists them
 * in an expandable list. The ViewFlipper's child 0 is the form and child 1 the results. Show flips
 * to the results once the institute code passes BaseActivity's check. getCourses then sends the
 * code, and parseAndShowCourses maps the reply's Courses array into Course objects for
 * ExpListCourseAdapter. A separate button opens CollegesActivity so the user can find an institute
 * code first.
 */
package in.nic.bhopal.mshramsewa.activity.scholarship;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;
import in.nic.bhopal.mshramsewa.adapter.ExpListCourseAdapter;
import in.nic.bhopal.mshramsewa.models.Course;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursesActivity extends BaseActivity {

    EditText etInstituteCode;
    Button btnShow, btnCancel , btnSearchCollegeCode;
    ViewFlipper flipper;
    ExpandableListView expListCourses;
    int[] districtCode;
    TextView tvTitle;

    /**
     * Replaced at the start of every parse, before the reply is read.
     */
    ArrayList<Course> coursesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_activiry);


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

                // Only the institute code is checked. Any text that passes goes to the request as
                // it stands.
                if (checkETValidation(etInstituteCode)) {
                    // Switches to the results page before the response arrives. On failure or no
                    // courses it stays there, with a message, until Back.
                    flipper.setDisplayedChild(1);
                    getCourses();
                } else {
                    showDialog(CoursesActivity.this,getResources().getString(R.string.message_title),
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
                // CollegesActivity opens on top of this screen, so finishing it returns here with
                // the form as the user left it.
                CoursesActivity.this.startActivity(new Intent(CoursesActivity.this,  CollegesActivity.class));
            }
        });



        districtCode = getResources().getIntArray(R.array.districtCode);

    }

    public void initializeView() {
        etInstituteCode = (EditText) findViewById(R.id.etInstituteCodeCourses);
        btnShow = (Button) findViewById(R.id.btnShowCourses);
        btnCancel = (Button) findViewById(R.id.btnCancelCourses);
        btnSearchCollegeCode = (Button) findViewById(R.id.btnGoToCollegeActivity);
        flipper = (ViewFlipper) findViewById(R.id.flipperCoursesList);
        expListCourses = (ExpandableListView) findViewById(R.id.expListCourses);

    }

    public void getCourses() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The typed code is the only parameter of this request, sent under the key InstituteId.
        params.put("InstituteId", etInstituteCode.getText());

        client.setTimeout(60000);
        // The progress indicator started here is stopped in whichever callback runs.
        showProgress(this, "Getting colleges list...");
        client.get(
                "http://scholarshipportal.mp.nic.in/WebServices/InstituteMWS.asmx/GetListofCourseBranchesPublicByInstitute",
                params, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String res) {
                        // called when response HTTP status is "200 OK"
                        stopProgress();
                        // A null body leaves the results page unchanged and shows no message.
                        if (res != null) {
                            parseAndShowCourses(res);
                        }
                    }

                    // On failure the reply, or a network message when there is none, is shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String res, Throwable t) {
                        // called when response HTTP status is "4XX" (eg. 401,
                        // 403, 404)
                        stopProgress();
                        showDialog(CoursesActivity.this, "Alert", failureMessage(res), 0);
                    }
                });
    }

    public void parseAndShowCourses(String res) {
        try {
            // Created before the JSON is parsed, so a malformed reply still leaves coursesList
            // empty rather than holding the previous search.
            coursesList = new ArrayList<>();

            // Expects a JSON object whose "Courses" key holds the array. A missing key anywhere
            // throws, and the error is shown instead of a list.
            JSONObject jsonObject = new JSONObject(res);
            JSONArray jsonArray = jsonObject.getJSONArray("Courses");
            if (jsonArray.length() == 0) {
                // The empty list replaces any earlier results.
                expListCourses.setAdapter(new ExpListCourseAdapter(this, coursesList));
                showDialog(this, "Alert", "Course not available", 0);
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Course course = new Course();
                    JSONObject jDataObject = jsonArray.getJSONObject(i);
                    course.setcBranch(jDataObject.getString("Branch"));
                    // The reply's YearId value is what gets stored as the academic year.
                    course.setcAcademicYear(jDataObject.getString("YearId"));
                    course.setcCourse(jDataObject.getString("CourseName"));
                    course.setcCourseCode(jDataObject.getString("CourseCode"));
                    course.setcCourseDuration(jDataObject.getString("CourseDuration"));
                    course.setcSeats(jDataObject.getString("Seats"));
                    // ManyataToDate is kept as the string received; it is not parsed as a date.
                    course.setcManyataTill(jDataObject.getString("ManyataToDate"));
                    course.setcCourseStatus(jDataObject.getString("VerificationStatus"));
                    coursesList.add(course);
                }
                // A fresh adapter, so only this reply's courses are listed.
                expListCourses.setAdapter(new ExpListCourseAdapter(this, coursesList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(this, "Alert", e.getMessage(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Only positions 0 and 1 are handled; any other child index matches neither case, and Back
        // does nothing.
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
