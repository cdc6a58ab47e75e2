/*
 * Runs one member's survey screen: the user picks an occupation, and in one case a work group and
 * work type, then answers yes/no questions on schemes, skills and RFCs. Each answer is written
 * straight into the local database under the member passed in the launching intent. If the local
 * occupation table holds only its prompt row, onCreate starts a chain of three downloads
 * (occupations, then work groups, then work types) that refills the tables and ends by
 * repopulating the occupation spinner. Every spinner is backed by a list field whose indexes match
 * spinner positions, so the save methods look up the selected row by position. Radio groups and
 * Done buttons reveal later sections in order. The survey moves on to image capture only once the
 * declaration box is ticked, and leaving early goes through a confirmation dialog.
 */
package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.Member;
import in.nic.bhopal.mshramsewa.models.Occupation;
import in.nic.bhopal.mshramsewa.models.RFC;
import in.nic.bhopal.mshramsewa.models.Schemes;
import in.nic.bhopal.mshramsewa.models.Skills;
import in.nic.bhopal.mshramsewa.models.WorkGroup;
import in.nic.bhopal.mshramsewa.models.WorkType;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is also the click listener for every button bound in initializeViews, and onClick
 * dispatches on the view id.
 */
public class SurveyActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Name of the private SharedPreferences file that initializeViews opens.
     */
    public static final String LOGIN_PREFERENCE = "LoginPreference";

    SharedPreferences sharedpreferences;

    TextView tvMemberName,tvTitle;
    Button btnSaveRemark, btnSaveSkills, btnDoneSkills, btnSaveScheme, btnDoneScheme, btnNextSurvey, btnSaveRFC, btnDoneRFC, btnNextToPicture;
    Spinner spinWorkGroup, spinOccupations, spinWorkType, spinSchemes, spinSkills,spinRFCs;
    LinearLayout llRemark, llSubOccuType, llBenefits, llSchemes, llRequiredSkills, llSkills, llRequireChange, llRFC,llDeclaration;
    RadioGroup rgScheme, rgSkills, rgRFC;

    /**
     * Each list backs the spinner of the same topic: index i in the list is the row shown at
     * spinner position i, and the listeners and save methods rely on that match. Each list stays
     * null until its populate method runs, and saveSurveyOccupation checks the work-group and
     * work-type lists for that.
     */
    List<Occupation> occuList;
    List<WorkGroup> workGroupList;
    List<WorkType> workTypeList;
    List<Schemes> schemesList;
    List<Skills> skillsList;
    List<RFC> rfcList;

    /**
     * The member being surveyed, read from the launching intent at the end of onCreate. Its
     * memberID tags every row the save methods insert.
     */
    Member member;

    EditText etRFCValue,etOccuRemark;
    ViewFlipper flipper;
    CheckBox cbDeclaration;

    /**
     * Order matters here. setContentView must come before any findViewById. initializeViews must
     * run before the listeners below, because they are attached to the fields it fills.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        Button btnLogin = (Button)toolbar.findViewById(R.id.btnLogin);
        btnLogin.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(setVersion());
        // The toolbar's up arrow goes through the same confirmation as the back key instead of
        // closing the screen directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showBackDialog(SurveyActivity.this, "चेतावनी", "सदस्य का सर्वे समाप्त नहीं हुआ है, क्या आप मध्य में ही सर्वे समाप्त करना चाहते है?");
            }
        });
        initializeViews();
        //populate all occupations from database
        DatabaseHandler db = new DatabaseHandler(SurveyActivity.this);
        // getOccupations adds a prompt entry, so a size of one means the table is empty: only then
        // are occupations downloaded. A table with rows is used as it stands.
        int occuSize = db.getOccupations().size();
        if(occuSize == 1)
        {
            db.deleteOccupations();
            //call occupations service
            getOccupations();
        }
        // The download is asynchronous, so this call runs first on the table that was just
        // cleared. getWorkType calls populateOccupations again once all three tables are filled.
        populateOccupations();
        // Position 0 is the prompt and is ignored. Only position 8 opens the work-group spinner,
        // filled with the groups for that occupation's id. Any other position hides the work-group
        // spinner and shows the remark box, whose save button ends the survey.
        spinOccupations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i != 0)
                {
                    if (i == 8)
                    {
                        spinWorkGroup.setVisibility(View.VISIBLE);
                        llRemark.setVisibility(View.GONE);
                        populateWorkGroups(occuList.get(i).id);
                    }
                    else
                    {
                        llRemark.setVisibility(View.VISIBLE);
                        spinWorkGroup.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // Choosing a real group (any position above 0) fills the work-type spinner with that
        // group's types, looked up by workGroupId, and hides the remark box.
        spinWorkGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i != 0)
                {
                    populateWorkType(workGroupList.get(i).workGroupId);
                    spinWorkType.setVisibility(View.VISIBLE);
                    llRemark.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // Choosing a real work type saves the occupation at once. If the first group (position 1)
        // is selected, the benefits section opens. For any other group, the remark box is shown
        // and benefits are hidden. Going back to the prompt only hides benefits and saves nothing.
        spinWorkType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i != 0)
                {
                    if (spinWorkGroup.getSelectedItemPosition() == 1)
                        llBenefits.setVisibility(View.VISIBLE);
                    else
                    {
                        llRemark.setVisibility(View.VISIBLE);
                        llBenefits.setVisibility(View.GONE);
                    }
                    saveSurveyOccupation();
                }
                else
                {
                    llBenefits.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // Yes loads the scheme list from the database and shows its picker. Any other checked
        // button hides the picker and goes straight to the skills question.
        rgScheme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                if (radioGroup.getCheckedRadioButtonId() == R.id.rbYes)
                {
                    populateSchemes();
                    llSchemes.setVisibility(View.VISIBLE);
                }
                else
                {
                    llSchemes.setVisibility(View.GONE);
                    llRequiredSkills.setVisibility(View.VISIBLE);
                }
            }
        });

        // Yes loads and shows the skill picker. Otherwise the next section, llRequireChange, opens
        // directly.
        rgSkills.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                if (radioGroup.getCheckedRadioButtonId() == R.id.rbYesSkills)
                {
                    populateSkills();
                    llSkills.setVisibility(View.VISIBLE);
                }
                else
                {
                    llSkills.setVisibility(View.GONE);
                    llRequireChange.setVisibility(View.VISIBLE);
                }
            }
        });

        // Yes loads the RFC picker and keeps the declaration hidden until the Done RFC button
        // reveals it. Otherwise the declaration is shown at once.
        rgRFC.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                if (radioGroup.getCheckedRadioButtonId() == R.id.rbYesRFC)
                {
                    populateRFCs();
                    llRFC.setVisibility(View.VISIBLE);
                    llDeclaration.setVisibility(View.GONE);
                }
                else
                {
                    llRFC.setVisibility(View.GONE);
                    llDeclaration.setVisibility(View.VISIBLE);
                }
            }
        });
        //Get serializable member from previous activity
        member = (Member) getIntent().getExtras().getSerializable("Member");

        //set headline message
        tvMemberName.setText("आप " + member.name + " का सर्वे कर रहे है");

    }

    /**
     * Binds every view field by id and registers this activity as the click listener for each
     * button, so each button id needs a matching case in onClick. The spinners and radio groups
     * get their listeners in onCreate instead.
     */
    public void initializeViews()
    {
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);

        spinOccupations = (Spinner) findViewById(R.id.spinOccupation);
        spinWorkGroup = (Spinner) findViewById(R.id.spinWorkGroup);
        spinWorkType = (Spinner) findViewById(R.id.spinWorkType);
        spinSchemes = (Spinner) findViewById(R.id.spinScheme);
        spinSkills = (Spinner) findViewById(R.id.spinSkillSurvey);
        spinRFCs = (Spinner) findViewById(R.id.spinRFCSurvey);

        llRemark = (LinearLayout) findViewById(R.id.llRemark);
        llSubOccuType = (LinearLayout) findViewById(R.id.llSubOccuType);
        llBenefits = (LinearLayout) findViewById(R.id.llBenefits);
        llSchemes = (LinearLayout) findViewById(R.id.llSchemes);
        llRequiredSkills = (LinearLayout) findViewById(R.id.llRequiredSkills);
        llSkills = (LinearLayout) findViewById(R.id.llSkillsSurvey);
        llRequireChange = (LinearLayout) findViewById(R.id.llRequireChangeSurvey);
        llRFC = (LinearLayout) findViewById(R.id.llRFCSurvey);
        llDeclaration = (LinearLayout) findViewById(R.id.llDeclaration);

        btnSaveRemark = (Button) findViewById(R.id.btnSaveRemark);
        btnSaveRemark.setOnClickListener(this);
        tvMemberName = (TextView) findViewById(R.id.tvMemberName);

        rgScheme = (RadioGroup) findViewById(R.id.rgSchemes);
        rgSkills = (RadioGroup) findViewById(R.id.rgSkillsSurvey);
        rgRFC = (RadioGroup) findViewById(R.id.rgRFCSurvey);

        btnSaveScheme = (Button) findViewById(R.id.btnSaveScheme);
        btnSaveScheme.setOnClickListener(this);
        btnDoneScheme = (Button) findViewById(R.id.btnDoneScheme);
        btnDoneScheme.setOnClickListener(this);

        btnSaveSkills = (Button) findViewById(R.id.btnSaveSkills);
        btnSaveSkills.setOnClickListener(this);
        btnDoneSkills = (Button) findViewById(R.id.btnDoneSkills);
        btnDoneSkills.setOnClickListener(this);

        btnNextSurvey = (Button) findViewById(R.id.btnNextSurvey);
        btnNextSurvey.setOnClickListener(this);

        btnSaveRFC = (Button) findViewById(R.id.btnSaveRFC);
        btnSaveRFC.setOnClickListener(this);
        btnDoneRFC = (Button) findViewById(R.id.btnDoneRFC);
        btnDoneRFC.setOnClickListener(this);

        btnNextToPicture = (Button) findViewById(R.id.btnNextToPicture);
        btnNextToPicture.setOnClickListener(this);

        cbDeclaration = (CheckBox) findViewById(R.id.cbDeclaration);

        flipper = (ViewFlipper) findViewById(R.id.flipperSurvey);

        etRFCValue = (EditText) findViewById(R.id.etRFCValue);

        etOccuRemark = (EditText) findViewById(R.id.etOccuRemark);
    }

    /**
     * First step of the refresh chain. The progress dialog opened here is closed only by a failure
     * branch or by getWorkType on success, so it stays up across all three requests. Only this
     * client sets a timeout (60000 ms); the other two use the library default.
     */
    public void getOccupations()
    {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setTimeout(60000);
        showProgress(this, "व्यवसाय लोड हो रहे है....");
        httpClient.get(AppConstants.OCCUPATION_URL, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t)
            {
                stopProgress();
                showDialog(SurveyActivity.this, getResources().getString(R.string.message_title), "संभवता इन्टरनेट धीमा है, पुनः प्रयास करें", 0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res)
            {
                // Any body containing the text Error is treated as an error object, and its Error
                // field is shown. If the body is not such a JSON object, the parse exception's
                // message is shown instead.
                if (res.contains("Error"))
                {
                    stopProgress();
                    try
                    {
                        JSONObject jsonObject = new JSONObject(res);
                        showDialog(SurveyActivity.this, getResources().getString(R.string.message_title), jsonObject.getString("Error"), 0);
                    }
                    catch (Exception e)
                    {
                        showDialog(SurveyActivity.this, "अलर्ट", e.getMessage(), 1);
                    }
                }
                else
                {
                    try
                    {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the List<Occupation> element
                        // type. Gson needs that type to build Occupation objects rather than
                        // generic maps.
                        Type listType = new TypeToken<List<Occupation>>()
                        {
                        }.getType();
                        // This local list shadows the field. The field is refreshed later, when
                        // populateOccupations reads the database.
                        List<Occupation> occuList = gson.fromJson(res, listType);
                        DatabaseHandler db = new DatabaseHandler(SurveyActivity.this);
                        db.insertOccupations(occuList);
                        // Old work groups are removed before the next request so that the fresh
                        // download is not mixed with stale rows.
                        db.deleteWorkGroup();
                        getWorkGroup();
                    }
                    catch (Exception e)
                    {
                        stopProgress();
                        showDialog(SurveyActivity.this, getResources().getString(R.string.message_title), e.getMessage(), 0);
                    }
                }

            }
        });

    }

    /**
     * Second step, started only from the success branch of getOccupations. It reuses the progress
     * dialog that is already showing.
     */
    public void getWorkGroup()
    {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(AppConstants.WORK_GROUP_URL, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t)
            {
                stopProgress();
                // Occupations are cleared so that the next opening downloads the chain again.
                new DatabaseHandler(SurveyActivity.this).deleteOccupations();
                showDialog(SurveyActivity.this, getResources().getString(R.string.message_title), "संभवता इन्टरनेट धीमा है, पुनः प्रयास करें", 0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res)
            {
                // Same error handling as the first step. Here an error reply does not clear
                // occupations; only the onFailure branch does.
                if (res.contains("Error"))
                {
                    stopProgress();
                    try
                    {
                        JSONObject jsonObject = new JSONObject(res);
                        showDialog(SurveyActivity.this, getResources().getString(R.string.message_title), jsonObject.getString("Error"), 0);
                    }
                    catch (Exception e)
                    {
                        showDialog(SurveyActivity.this, getResources().getString(R.string.message_title), e.getMessage(), 1);
                    }
                }
                else
                {
                    try
                    {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<WorkGroup>>()
                        {
                        }.getType();
                        // Parsed with the same TypeToken pattern. On success, work types are
                        // cleared and the last step begins.
                        List<WorkGroup> workGroupList = gson.fromJson(res, listType);
                        DatabaseHandler db = new DatabaseHandler(SurveyActivity.this);
                        db.insertWorkGroups(workGroupList);
                        db.deleteWorkType();
                        getWorkType();
                    }
                    catch (Exception e)
                    {
                        stopProgress();
                        showDialog(SurveyActivity.this, getResources().getString(R.string.message_title), e.getMessage(), 0);
                    }
                }

            }
        });

    }

    /**
     * Last step. On success it closes the shared progress dialog and calls populateOccupations, so
     * the spinner that was filled from the empty table now shows the downloaded rows.
     */
    public void getWorkType()
    {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(AppConstants.WORK_TYPE_URL, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t)
            {
                stopProgress();
                // Occupations are cleared so that the next opening downloads the chain again.
                new DatabaseHandler(SurveyActivity.this).deleteOccupations();
                showDialog(SurveyActivity.this, getResources().getString(R.string.message_title), "संभवता इन्टरनेट धीमा है, पुनः प्रयास करें", 0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res)
            {
                if (res.contains("Error"))
                {
                    stopProgress();
                    try
                    {
                        JSONObject jsonObject = new JSONObject(res);
                        showDialog(SurveyActivity.this, getResources().getString(R.string.message_title), jsonObject.getString("Error"), 0);
                    }
                    catch (Exception e)
                    {
                        showDialog(SurveyActivity.this, getResources().getString(R.string.message_title), e.getMessage(), 1);
                    }
                }
                else
                {
                    try
                    {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<WorkType>>()
                        {
                        }.getType();
                        List<WorkType> workTypeList = gson.fromJson(res, listType);
                        DatabaseHandler db = new DatabaseHandler(SurveyActivity.this);
                        db.insertWorkTypes(workTypeList);
                        stopProgress();
                        populateOccupations();
                    }
                    catch (Exception e)
                    {
                        stopProgress();
                        showDialog(SurveyActivity.this, getResources().getString(R.string.message_title), e.getMessage(), 0);
                    }
                }

            }
        });

    }

    /**
     * Reads the table into the field and shows each entry's occuNameHi. The last pass through the
     * loop sets an adapter over the fully filled array, so the spinner lists every name in list
     * order. An empty list sets no adapter and leaves the previous one in place.
     */
    public void populateOccupations()
    {
        DatabaseHandler db = new DatabaseHandler(this);
        occuList = db.getOccupations();
        String occuNames[] = new String[(occuList.size())];
        for (int i = 0; i < occuList.size(); i++)
        {
            occuNames[i] = occuList.get(i).occuNameHi;
            spinOccupations.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, occuNames));
        }
    }

    /**
     * Loads only the groups for the given occupation id and replaces workGroupList, so positions
     * in spinWorkGroup map to this new list.
     */
    public void populateWorkGroups(int occuID)
    {
        DatabaseHandler db = new DatabaseHandler(this);
        workGroupList = db.getWorkGroups(occuID);
        String[] workGroupName = new String[workGroupList.size()];
        for (int i = 0; i < workGroupList.size(); i++)
        {
            workGroupName[i] = workGroupList.get(i).workGroupName;
            spinWorkGroup.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, workGroupName));
        }
    }

    /**
     * Same pattern, keyed by work-group id. workTypeList then backs the positions in spinWorkType.
     */
    public void populateWorkType(int wgId)
    {
        DatabaseHandler db = new DatabaseHandler(this);
        workTypeList = db.getWorkTypes(wgId);
        String[] workTypeNames = new String[workTypeList.size()];
        for (int i = 0; i < workTypeList.size(); i++)
        {
            workTypeNames[i] = workTypeList.get(i).workType;
            spinWorkType.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, workTypeNames));
        }
    }

    /**
     * The scheme, skill and RFC lists are read only from the local database; nothing in this class
     * downloads them.
     */
    public void populateSchemes()
    {
        DatabaseHandler db = new DatabaseHandler(this);
        schemesList = db.getMSRSchemes();
        String[] schemesName = new String[schemesList.size()];
        for (int i = 0; i < schemesList.size(); i++)
        {
            schemesName[i] = schemesList.get(i).schemeName;
            spinSchemes.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, schemesName));
        }
    }

    public void populateSkills()
    {
        DatabaseHandler db = new DatabaseHandler(this);
        skillsList = db.getMSRSkills();
        String[] skillNames = new String[skillsList.size()];
        for (int i = 0; i < skillsList.size(); i++)
        {
            skillNames[i] = skillsList.get(i).skillName;
            spinSkills.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, skillNames));
        }
    }

    public void populateRFCs()
    {
        DatabaseHandler db = new DatabaseHandler(this);
        rfcList = db.getMSRRFC();
        String[] rfcNames = new String[rfcList.size()];
        for (int i=0;i<rfcList.size();i++)
        {
            rfcNames[i] = rfcList.get(i).rfcName;
            spinRFCs.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, rfcNames));
        }
    }

    /**
     * Each save button inserts one row and shows a toast, so a section can be saved several times
     * for different picks. The Done buttons save nothing; they only reveal the next section.
     */
    @Override
    public void onClick(View view)
    {
        view.startAnimation(viewClick);
        switch (view.getId())
        {
            // The remark path saves the occupation and closes the survey, skipping the later
            // sections, the declaration and the picture step.
            case R.id.btnSaveRemark:
                saveSurveyOccupation();
                finish();
                break;
            case R.id.btnSaveScheme:
                saveSurveyBenefits();
                break;
            case R.id.btnDoneScheme:
                llRequiredSkills.setVisibility(View.VISIBLE);
                break;
            case R.id.btnSaveSkills:
                saveSurveySkills();
                break;
            case R.id.btnDoneSkills:
                llRequireChange.setVisibility(View.VISIBLE);
                break;
            case R.id.btnSaveRFC:
                saveSurveyRFC();
                break;
            case R.id.btnDoneRFC:
                llDeclaration.setVisibility(View.VISIBLE);
                break;
            // Both next buttons share one branch. If the declaration is ticked, the member is
            // passed to the image capture screen, and finish removes this screen so back does not
            // return to it. If it is not ticked, only an alert is shown.
            case R.id.btnNextToPicture:
            case R.id.btnNextSurvey:
                if (cbDeclaration.isChecked())
                {
                    Intent i = new Intent(SurveyActivity.this, CaptureSurveyImageActivity.class);
                    i.putExtra("Member", member);
                    startActivity(i);
                    finish();
                }
                else
                {
                    showDialog(this, "अलर्ट", "घोषणा विकल्प को टिक करें", 0);
                }
                break;
        }
    }

    /**
     * Builds the row from the current spinner positions. Example: occupation at position 8, group
     * at position 1 and type at position 3 store occuList[8].id, workGroupList[1].workGroupId and
     * workTypeList[3].workTypeId. Before the group or type list has ever been loaded, that id is
     * set to 0.
     */
    public void saveSurveyOccupation()
    {
        Occupation occupation = new Occupation();
        occupation.memberId = member.memberID;
        occupation.id = occuList.get(spinOccupations.getSelectedItemPosition()).id;
        if (workGroupList != null)
            occupation.majorOccuId = workGroupList.get(spinWorkGroup.getSelectedItemPosition()).workGroupId;
        else
            occupation.majorOccuId = 0;
        if (workTypeList != null)
            occupation.minorOccuId = workTypeList.get(spinWorkType.getSelectedItemPosition()).workTypeId;
        else
            occupation.minorOccuId = 0;
        occupation.remark = spinOccupations.getSelectedItem().toString();
        // The remark that is stored is the text typed into etOccuRemark.
        occupation.remark = etOccuRemark.getText().toString();
        //save occupation to database
        DatabaseHandler db = new DatabaseHandler(SurveyActivity.this);
        db.insertSurveyOccupation(occupation);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.occuStatus), Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the RFC id at the selected position together with the text from etRFCValue. It relies
     * on rfcList having been loaded, which the Yes answer in rgRFC does before showing this
     * section.
     */
    public void saveSurveyRFC()
    {
        RFC rfc = new RFC();
        rfc.memberId = member.memberID;
        rfc.rfcID = rfcList.get(spinRFCs.getSelectedItemPosition()).rfcID;
        rfc.rfcValue = etRFCValue.getText().toString();
        rfc.remark = "RFC testing";
        //save RFC to database
        DatabaseHandler db = new DatabaseHandler(SurveyActivity.this);
        db.insertSurveyRFC(rfc);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.rfcStatus), Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the scheme id at the selected position in spinSchemes. It relies on populateSchemes
     * having run, which the Yes answer in rgScheme does before showing the picker.
     */
    public void saveSurveyBenefits()
    {
        Schemes scheme = new Schemes();
        scheme.memberId = member.memberID;
        scheme.schemeID = schemesList.get(spinSchemes.getSelectedItemPosition()).schemeID;
        scheme.remark = "Benefit testing";
        DatabaseHandler db = new DatabaseHandler(SurveyActivity.this);
        db.insertSurveyBenefits(scheme);
        Toast.makeText(getApplicationContext(), "जानकारी सेव हो गई", Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the skill id at the selected position in spinSkills. It relies on populateSkills
     * having been called by the Yes answer in rgSkills.
     */
    public void saveSurveySkills()
    {
        Skills skill = new Skills();
        skill.memberId = member.memberID;
        skill.skillID = skillsList.get(spinSkills.getSelectedItemPosition()).skillID;
        skill.remark = "Skill testing";
        DatabaseHandler db = new DatabaseHandler(SurveyActivity.this);
        db.insertSurveySkills(skill);
        Toast.makeText(getApplicationContext(), "आवेदन सेव कर लिया", Toast.LENGTH_LONG).show();
    }

    /**
     * Back never closes the screen directly; it only opens the confirmation dialog.
     */
    @Override
    public void onBackPressed()
    {
        showBackDialog(this, "चेतावनी", "सदस्य का सर्वे समाप्त नहीं हुआ है, क्या आप मध्य में ही सर्वे समाप्त करना चाहते है?");

    }

    /**
     * The dialog is not cancelable, so touching outside it or pressing back cannot dismiss it;
     * only its two buttons can. Yes dismisses the dialog before finishing the activity, so the
     * dialog does not outlive the closing screen. Cancel only dismisses it. Nothing here removes
     * rows that earlier save calls already inserted.
     */
    public void showBackDialog(final Context ctx, String title, String msg)
    {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_back);
        TextView tvMessage = (TextView)dialog.findViewById(R.id.text_dialog);
        TextView tvTitle = (TextView)dialog.findViewById(R.id.tvTitle);
        tvMessage.setText(msg);
        tvTitle.setText(title);
        Button btnYes = (Button)dialog.findViewById(R.id.btn_ok_back);
        Button btnCancel = (Button)dialog.findViewById(R.id.btn_cancel_back);
        btnYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
