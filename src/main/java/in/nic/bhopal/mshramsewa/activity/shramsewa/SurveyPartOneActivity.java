/*
 * First step of a member survey. The screen receives a Member through the "Member" extra and lets
 * the user pick a status. Status 1 opens an Aadhaar, mobile and card form. Its Save button
 * validates the form, replaces the member's survey records in the local database, stores a labour
 * card if the user chose Yes, and then opens SurveyActivity with the same member. Any other status
 * saves only the status and closes the screen. The radio group sets isHaveCard, which decides
 * whether card data is written.
 */
package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.models.LaborCard;
import in.nic.bhopal.mshramsewa.models.Member;

public class SurveyPartOneActivity extends BaseActivity {

    /**
     * Name of the preference file from which saveSurveyMember reads "UserId".
     */
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    SharedPreferences sharedpreferences;
    EditText etAadhar, etMobile, etRegNum, etIssueDate;
    Button btnSave, btnMemberStatus;
    RadioGroup rgCard;
    TextView tvTitle;
    Spinner spinMemberStatus, spinCardType;
    /**
     * Starts false, so card data is skipped unless the Yes button gets checked.
     */
    boolean isHaveCard = false;
    LinearLayout llMemberDetailPartOne, llCardDetails;
    /**
     * Comes from the intent. Its memberID keys every database delete and insert below.
     */
    Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_part_one);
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
        // Views are looked up before the listeners below are attached to them.
        initializeViews();
        member = (Member) getIntent().getSerializableExtra("Member");
        spinMemberStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 hides the form and both buttons. Position 1 shows the detail form and
                // Save. Any other status hides them and offers the status-only button.
                if (position != 0) {
                    if (position == 1) {
                        llMemberDetailPartOne.setVisibility(View.VISIBLE);
                        btnSave.setVisibility(View.VISIBLE);
                        btnMemberStatus.setVisibility(View.GONE);
                    } else {
                        llMemberDetailPartOne.setVisibility(View.GONE);
                        btnSave.setVisibility(View.GONE);
                        btnMemberStatus.setVisibility(View.VISIBLE);
                    }
                } else {
                    llMemberDetailPartOne.setVisibility(View.GONE);
                    btnSave.setVisibility(View.GONE);
                    btnMemberStatus.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Because && short-circuits, a bad Aadhaar number stops here and the mobile field
                // is neither checked nor cleared.
                if (validateAadhar(etAadhar) && validateMobile(etMobile)) {
                    // The member must be saved before the card, because saveSurveyMember deletes
                    // the member's existing card rows and would erase a card saved first.
                    saveSurveyMember();
                    if (isHaveCard) {
                        // If the card field checks fail, no card is stored, but the code below
                        // still moves on to SurveyActivity.
                        saveCardData();
                    }
                    Intent intent = new Intent(SurveyPartOneActivity.this, SurveyActivity.class);
                    intent.putExtra("Member", member);
                    startActivity(intent);
                    // Finishing here means going back from SurveyActivity does not return to this
                    // form.
                    finish();
                }
            }
        });
        btnMemberStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No validation on this path. The Aadhaar and mobile fields are saved as whatever
                // text they hold, which may be empty.
                saveSurveyMember();
                finish();
            }
        });
        rgCard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection instead of checkedId. Any state other than
                // rbYes, including a cleared group, hides the card fields and clears the flag.
                if (group.getCheckedRadioButtonId() == R.id.rbYes) {
                    llCardDetails.setVisibility(View.VISIBLE);
                    isHaveCard = true;
                } else {
                    llCardDetails.setVisibility(View.GONE);
                    isHaveCard = false;
                }
            }
        });
    }

    public void initializeViews() {
        // Loading the preferences here is what lets saveSurveyMember read the surveyor id, so this
        // method must run first.
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        etAadhar = (EditText) findViewById(R.id.etAadharNumberSurvey);
        etMobile = (EditText) findViewById(R.id.etMobileNumberSurvey);
        etRegNum = (EditText) findViewById(R.id.etRegNumCard);
        etIssueDate = (EditText) findViewById(R.id.etIssueDateCare);
        btnSave = (Button) findViewById(R.id.btnSavePartOne);
        btnMemberStatus = (Button) findViewById(R.id.btnMemberStatusSurvey);
        rgCard = (RadioGroup) findViewById(R.id.rgLaborCard);
        spinMemberStatus = (Spinner) findViewById(R.id.spinMemberStatusSurvey);
        spinCardType = (Spinner) findViewById(R.id.spinCardType);
        llMemberDetailPartOne = (LinearLayout) findViewById(R.id.llMemberDetailPartOne);
        llCardDetails = (LinearLayout) findViewById(R.id.llCardDetails);
    }

    public void saveCardData() {
        if (checkSpinnerValidation(spinCardType) && checkETValidation(etRegNum) && checkETValidation(etIssueDate)) {
            LaborCard card = new LaborCard();
            card.memberId = member.memberID;
            card.cardNo = etRegNum.getText().toString();
            card.issueDate = etIssueDate.getText().toString();
            // The spinner position is stored as the card type id, so the order of the spinner
            // entries defines the ids.
            card.cardTypeId = spinCardType.getSelectedItemPosition();
            card.isActive = true;
            DatabaseHandler db = new DatabaseHandler(this);
            db.insertSurveyCard(card);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cardStatus), Toast.LENGTH_SHORT).show();
        }
    }

    public void saveSurveyMember() {
        Member sMember = new Member();
        sMember.memberID = member.memberID;
        sMember.familyID = member.familyID;
        sMember.name = member.name;
        // The spinner position becomes the status id, so position 1 is stored as 1. The remark
        // stores the text of the selected entry.
        sMember.statusId = spinMemberStatus.getSelectedItemPosition();
        // Falls back to "0" when no UserId is stored.
        sMember.surveyedBy = sharedpreferences.getString("UserId", "0");
        sMember.surveyDate = getSystemDate();
        sMember.remark = spinMemberStatus.getSelectedItem().toString();
        sMember.aadhar = etAadhar.getText().toString();
        sMember.mobileNumber=etMobile.getText().toString();
        DatabaseHandler db = new DatabaseHandler(this);
        // Every survey table for this member is cleared before the insert. Re-surveying therefore
        // replaces earlier data rather than duplicating it, and occupation, benefits, skills,
        // RFCs, photo and card rows from a previous survey are removed.
        db.deleteSurveyDataMember(member.memberID);
        db.deleteSurveyDataOccupation(member.memberID);
        db.deleteSurveyDataBenefits(member.memberID);
        db.deleteSurveyDataSkills(member.memberID);
        db.deleteSurveyDataRFCs(member.memberID);
        db.deleteSurveyDataPhoto(member.memberID);
        db.deleteSurveyDataCard(member.memberID);
        db.insertSurveyMember(sMember);
        // Runs after the new survey row is inserted.
        db.updateMemberSurveyed(member.memberID);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.memberStatus), Toast.LENGTH_SHORT).show();
    }

    public boolean validateAadhar(EditText etAadahr) {
        boolean isValid = false;
        // Only the length is checked. Any 12 characters pass, and 11 digits fail.
        if (etAadahr.getText().length() == 12) {
            isValid = true;
        } else {
            // On failure the field is emptied, so the user has to retype the whole number.
            etAadahr.setText("");
            etAadahr.setError("Invalid aadhar number");
            etAadahr.requestFocus();
        }
        return isValid;
    }

    public boolean validateMobile(EditText etMobile) {
        boolean isValid = false;
        // Example: "9876543210" passes. "6123456789" has ten digits but starts with 6, so it
        // fails. "98765" fails on length.
        if (etMobile.getText().length() == 10 &&
                (etMobile.getText().toString().startsWith("9") ||
                        etMobile.getText().toString().startsWith("8") ||
                        etMobile.getText().toString().startsWith("7"))) {
            isValid = true;
        } else {
            etMobile.setText("");
            etMobile.setError("Invalid mobile number");
            etMobile.requestFocus();
        }
        return isValid;
    }
}
