package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.models.Member;

/**
 * Shows the member of the "Member" extra, or the stored member whose samagra id is typed, and
 * starts that member's survey.
 */
public class MemberProfileActivity extends BaseActivity {

    TextView tvTitle, tvMemberProfile;
    EditText etSamagraId;
    Button btnGetProfile, btnStartSurvey;
    LinearLayout llAskForSSSMID;
    Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_profile);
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
        initializeViews();

        member = (Member) getIntent().getSerializableExtra("Member");
        if (member != null) {
            llAskForSSSMID.setVisibility(View.GONE);
            showProfile();
        }

        btnGetProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkETValidation(etSamagraId)) {
                    member = new DatabaseHandler(MemberProfileActivity.this).getMemberProfile(etSamagraId.getText().toString().trim());
                    if (member != null) {
                        showProfile();
                    } else {
                        showDialog(MemberProfileActivity.this, "अलर्ट", "इस समग्र आईडी का सदस्य एप में नहीं है, डाटा डाउनलोड करें", 0);
                    }
                } else {
                    showDialog(MemberProfileActivity.this, "अलर्ट", getResources().getString(R.string.message_input_samagra), 0);
                }
            }
        });

        btnStartSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberProfileActivity.this, SurveyPartOneActivity.class);
                intent.putExtra("Member", member);
                startActivity(intent);
                finish();
            }
        });
    }

    public void initializeViews() {
        llAskForSSSMID = (LinearLayout) findViewById(R.id.llAskForSSSMID);
        etSamagraId = (EditText) findViewById(R.id.etSSSMID);
        btnGetProfile = (Button) findViewById(R.id.btnGetProfile);
        tvMemberProfile = (TextView) findViewById(R.id.tvMemberProfile);
        btnStartSurvey = (Button) findViewById(R.id.btnStartSurvey);
    }

    public void showProfile() {
        tvMemberProfile.setText("समग्र आईडी: " + member.memberID + "\nनाम: " + member.name
                + "\nपिता/पति का नाम: " + member.fatherName + "\nजन्म तिथि: " + member.dob
                + "\nपता: " + member.address + "\nमोबाइल: " + member.mobileNumber
                + "\nपरिवार आईडी: " + member.familyID);
        btnStartSurvey.setVisibility(View.VISIBLE);
    }
}
