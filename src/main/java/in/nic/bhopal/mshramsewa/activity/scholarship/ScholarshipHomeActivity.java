/*
 * Shows the scholarship menu, where each of four tiles opens its own screen: colleges, courses,
 * fee structure or application status. onCreate sets up the toolbar with the setVersion title and
 * a back arrow that closes the screen, then calls initializeViews. That method points every tile
 * at this activity's single onClick handler, which picks the target screen from the tapped view's
 * ID.
 */
package in.nic.bhopal.mshramsewa.activity.scholarship;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;

public class ScholarshipHomeActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout llColleges, llCourses, llFeeStructure, llTrackStatus;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scholarship_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Button btnLogin = (Button) toolbar.findViewById(R.id.btnLogin);
        // The login button from the shared toolbar layout is hidden on this screen.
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
        initializeViews();
    }

    /**
     * Must run after setContentView, because each lookup searches the inflated layout; an ID
     * missing from it returns null and the following setOnClickListener call would throw.
     */
    public void initializeViews() {
        llColleges = (LinearLayout) findViewById(R.id.llColleges);
        llColleges.setOnClickListener(this);
        llCourses = (LinearLayout) findViewById(R.id.llCourses);
        llCourses.setOnClickListener(this);
        llFeeStructure = (LinearLayout) findViewById(R.id.llFeeStructure);
        llFeeStructure.setOnClickListener(this);
        llTrackStatus = (LinearLayout) findViewById(R.id.llTrackStatusScholarship);
        llTrackStatus.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Starts the viewClick animation on the tapped tile before the switch chooses which screen
        // to open.
        view.startAnimation(viewClick);
        switch (view.getId())
        {
            case R.id.llColleges:
                // i is declared in this first case but stays in scope for the later cases, because
                // a switch body is one block, so those cases assign it instead of declaring it
                // again.
                Intent i = new Intent(this, CollegesActivity.class);
                startActivity(i);
                break;

            case R.id.llCourses:
                i = new Intent(this, CoursesActivity.class);
                startActivity(i);
                break;

            case R.id.llFeeStructure:
                i = new Intent(this, FeeStructureActivity.class);
                startActivity(i);
                break;

            case R.id.llTrackStatusScholarship:
                i = new Intent(this, ScholarshipStatusActivity.class);
                startActivity(i);
                break;

        }
    }
}
