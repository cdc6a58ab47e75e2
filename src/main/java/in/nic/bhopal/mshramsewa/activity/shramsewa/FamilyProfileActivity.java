package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.adapter.MemberListAdapter;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.models.Family;

/**
 * Family survey: the stored family whose samagra id is typed, its survey status, and its members
 * still to survey, each with a button to its profile.
 */
public class FamilyProfileActivity extends BaseActivity {

    public static final String LOGIN_PREFERENCE = "LoginPreference";
    TextView tvTitle, tvFamilyProfile;
    EditText etFamilyId;
    Button btnGetFamily, btnSaveFamilyStatus;
    Spinner spinFamilyStatus;
    LinearLayout llFamilyProfile, llFamilyStatus;
    RecyclerView rvMembers;
    Family family;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_profile);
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
        rvMembers.setLayoutManager(new LinearLayoutManager(this));

        btnGetFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkETValidation(etFamilyId)) {
                    family = new DatabaseHandler(FamilyProfileActivity.this).getFamily(etFamilyId.getText().toString().trim());
                    if (family.familyID != null) {
                        showFamily();
                    } else {
                        llFamilyProfile.setVisibility(View.GONE);
                        showDialog(FamilyProfileActivity.this, "अलर्ट", "इस समग्र आईडी का परिवार एप में नहीं है, डाटा डाउनलोड करें", 0);
                    }
                } else {
                    showDialog(FamilyProfileActivity.this, "अलर्ट", getResources().getString(R.string.message_input_samagra), 0);
                }
            }
        });

        btnSaveFamilyStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSpinnerValidation(spinFamilyStatus)) {
                    saveFamilyStatus();
                } else {
                    showDialog(FamilyProfileActivity.this, "अलर्ट", "परिवार की स्थिति चुनें", 0);
                }
            }
        });
    }

    public void initializeViews() {
        etFamilyId = (EditText) findViewById(R.id.etFamilySSSMID);
        btnGetFamily = (Button) findViewById(R.id.btnGetFamily);
        llFamilyProfile = (LinearLayout) findViewById(R.id.llFamilyProfile);
        tvFamilyProfile = (TextView) findViewById(R.id.tvFamilyProfile);
        llFamilyStatus = (LinearLayout) findViewById(R.id.llFamilyStatus);
        spinFamilyStatus = (Spinner) findViewById(R.id.spinFamilyStatus);
        btnSaveFamilyStatus = (Button) findViewById(R.id.btnSaveFamilyStatus);
        rvMembers = (RecyclerView) findViewById(R.id.rvFamilyMembers);
    }

    public void showFamily() {
        llFamilyProfile.setVisibility(View.VISIBLE);
        tvFamilyProfile.setText("परिवार समग्र आईडी: " + family.familyID + "\nमुखिया: " + family.familyHead
                + "\nपता: " + family.houseAddress + "\nमोबाइल: " + family.mobile + "\nश्रेणी: " + family.categoryName);
        // A family is surveyed once; its status can't be saved twice.
        llFamilyStatus.setVisibility(family.isSurveyed ? View.GONE : View.VISIBLE);
        showMembers();
    }

    public void showMembers() {
        DatabaseHandler db = new DatabaseHandler(this);
        rvMembers.setAdapter(new MemberListAdapter(this, db.getMembers(family.familyID, 1), 1));
    }

    public void saveFamilyStatus() {
        Family sFamily = new Family();
        sFamily.familyID = family.familyID;
        sFamily.statusId = spinFamilyStatus.getSelectedItemPosition();
        sFamily.imei = imei;
        sFamily.surveyDate = getSystemDate();
        sFamily.surveyedBy = getSharedPreferences(LOGIN_PREFERENCE, MODE_PRIVATE).getString("UserId", "0");
        sFamily.remark = spinFamilyStatus.getSelectedItem().toString();
        DatabaseHandler db = new DatabaseHandler(this);
        db.insertSurveyFamily(sFamily);
        db.updateFamilySurveyed(family.familyID);
        family.isSurveyed = true;
        llFamilyStatus.setVisibility(View.GONE);
        showDialog(this, "अलर्ट", "परिवार की स्थिति सेव हो गई", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // members surveyed meanwhile leave the list
        if (family != null && family.familyID != null) {
            showMembers();
        }
    }
}
