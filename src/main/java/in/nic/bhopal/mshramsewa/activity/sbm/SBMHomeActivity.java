/*
 * Shows the SBM menu of three tiles that open the eligibility check, the online application form
 * and status tracking. Each tap first checks for a network connection through the base class; with
 * none, a dialog is shown and no screen is opened, so none of the three screens can be reached
 * offline from here.
 */
package in.nic.bhopal.mshramsewa.activity.sbm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;

/**
 * The activity listens for clicks on all three tiles and dispatches on view id.
 */
public class SBMHomeActivity extends BaseActivity implements View.OnClickListener{

    TextView tvTitle;
    LinearLayout llEligibility,llApplyOnline,llTrackStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbmhome);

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

        llEligibility = findViewById(R.id.llEligibilitySBM);
        llEligibility.setOnClickListener(this);

        llApplyOnline = findViewById(R.id.llApplyOnlineSBM);
        llApplyOnline.setOnClickListener(this);

        llTrackStatus = findViewById(R.id.llTrackStatusSBM);
        llTrackStatus.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Connectivity is checked before the click animation, so offline taps only show the dialog
        // and do not animate.
        if(!isHaveNetworkConnection())
            showDialog(this,"Alert","Plese check your internet connection",0);
        else {

            view.startAnimation(viewClick);

            switch (view.getId()) {
                case R.id.llEligibilitySBM:
                    // i is declared in this case but shares the switch block's scope, so the later
                    // cases assign it without declaring it again.
                    Intent i = new Intent(this, CheckEligibilityActivity.class);
                    startActivity(i);
                    break;
                case R.id.llApplyOnlineSBM:
                    i = new Intent(this, ApplyOnlineActivitySBM.class);
                    startActivity(i);
                    break;
                case R.id.llTrackStatusSBM:
                    i = new Intent(this, TrackStatusSBM.class);
                    startActivity(i);
                    break;
            }
        }
    }
}
