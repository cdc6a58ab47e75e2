/*
 * Lets the user pick a panchayat and then a village from two spinners filled from the local
 * database, and shows that village's members in a RecyclerView. Members are read from the local
 * store first. If the village has none, and no earlier download is still waiting for survey, the
 * screen downloads families (only if none are stored yet) and then members from the server, saves
 * them and shows them. The fields panchayatList, villageList and memberList are shared between the
 * loaders and the callbacks, and the spinner positions are used directly as indexes into those
 * lists.
 */
package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.adapter.MemberListAdapter;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.Family;
import in.nic.bhopal.mshramsewa.models.Member;
import in.nic.bhopal.mshramsewa.models.Panchayat;
import in.nic.bhopal.mshramsewa.models.Village;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class VillageMembersActivity extends BaseActivity
        implements SearchView.OnQueryTextListener {

    /**
     * Name of the SharedPreferences file; getPanchayats reads its "UserName" entry to choose which
     * panchayats to load.
     */
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    Spinner spinPanchayt, spinVillages;
    RecyclerView rvMembers;
    Button btnStartSurvey, btnGetProfile;
    EditText etSamagraID;
    LinearLayout llAskForSSSMID;
    TextView tvTitle;
    SharedPreferences sharedpreferences;
    /**
     * Each list is rebuilt in the same order as its spinner's names array, so a spinner position
     * is also a list index; villageList stays null until a panchayat other than position 0 is
     * chosen.
     */
    List<Panchayat> panchayatList;
    List<Village> villageList;
    List<Member> memberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_villge_members);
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

        // Must be assigned before getPanchayats, which reads the user name from it.
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE,
                Context.MODE_PRIVATE);

        // Runs after initializeViews because it sets the adapter on spinPanchayt.
        getPanchayats();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMembers.setLayoutManager(layoutManager);

        spinPanchayt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 never loads villages, so the callback a Spinner fires for its first
                // selection, at position 0, changes nothing.
                if (i != 0) {
                    getVillages(panchayatList.get(i).gpZoneId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinVillages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // As with panchayats, position 0 is skipped, so selecting the first village entry
                // neither reads nor downloads members.
                if (i != 0) {
                    DatabaseHandler db = new DatabaseHandler(VillageMembersActivity.this);
                    memberList = db.getMembers(villageList.get(i).vId, 2);

                    // Stored members are shown straight away, and no network call is made.
                    if (memberList.size() > 0) {
                        MemberListAdapter memberListAdapter =
                                new MemberListAdapter(VillageMembersActivity.this, memberList, 0);
                        rvMembers.setAdapter(memberListAdapter);
                    } else {
                        // With no stored members for this village, any members still pending
                        // survey block a new download, and the user is asked to survey and upload
                        // those first.
                        int members = db.getPendingMembersForSurvey();
                        if (members > 0) {
                            showDialog(VillageMembersActivity.this, "अलर्ट",
                                    "पूर्व में डाउनलोड किये गये सदस्यों का सर्वे पूर्ण नहीं हुआ है, सर्वे कर अपलोड करें", 0);
                        } else {
                            // Families must be stored before members are fetched. If they already
                            // exist, only members are downloaded; otherwise getFamilies runs and
                            // parseFamilyData chains on to getMembers.
                            List<Family> familyList = db.getFamilies(villageList.get(i).vId);
                            if (familyList.size() > 0)
                                getMembers(villageList.get(i).vId);
                            else
                                getFamilies(villageList.get(i).vId);
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // Get the search menu.
        MenuItem searchMenu = menu.findItem(R.id.action_search);

        // Get SearchView object.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);

        // Listen for query text on the SearchView.
        searchView.setOnQueryTextListener(this);

        return true;
    }

    public void initializeViews() {
        spinPanchayt = (Spinner) findViewById(R.id.spinPanchayat);
        spinVillages = (Spinner) findViewById(R.id.spinVillages);
        rvMembers = (RecyclerView) findViewById(R.id.rvMembers);
        btnStartSurvey = (Button) findViewById(R.id.btnStartSurvey);
        etSamagraID = (EditText) findViewById(R.id.etSSSMID);
        btnGetProfile = (Button) findViewById(R.id.btnGetProfile);
        llAskForSSSMID = (LinearLayout) findViewById(R.id.llAskForSSSMID);
    }

    /**
     * Loads the panchayats for the saved user name, or for "0" if none is saved. The spinner is
     * filled only when there are at least two entries; with zero or one entry it gets no adapter,
     * and a dialog asks the user to update the database.
     */
    public void getPanchayats() {
        DatabaseHandler db = new DatabaseHandler(this);
        panchayatList = db.getPanchayats(sharedpreferences.getString("UserName", "0"));
        if (panchayatList.size() > 1) {
            String[] pNames = new String[panchayatList.size()];
            for (int i = 0; i < panchayatList.size(); i++) {
                pNames[i] = panchayatList.get(i).gpZoneName;
            }
            spinPanchayt.setAdapter(new ArrayAdapter(this,
                    android.R.layout.simple_dropdown_item_1line, pNames));
        } else {
            showDialog(this, "अलर्ट", "डेटाबेस को अपडेट करें ", 1);
        }
    }

    /**
     * Replaces villageList and the village spinner's adapter on each panchayat change, so the old
     * village choices are discarded. An empty result gives an empty spinner.
     */
    public void getVillages(String gpZoneId) {
        DatabaseHandler db = new DatabaseHandler(this);
        villageList = db.getVillages(gpZoneId);
        String[] vNames = new String[villageList.size()];
        for (int i = 0; i < villageList.size(); i++) {
            vNames[i] = villageList.get(i).vName;
        }
        spinVillages.setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, vNames));
    }

    /**
     * Sends a GET with the village or ward id as "VillageWardID" and a 60000 ms (60 s) timeout.
     * Every outcome closes the progress dialog: directly in the error and failure branches, or
     * inside parseMemberData on success or exception.
     */
    public void getMembers(final String vwId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("VillageWardID", vwId);
        client.setTimeout(60000);
        showProgress(this, "सर्वे डाटा डाउनलोड हो रहा है...");
        client.get(AppConstants.MEMBERS_IN_VILLAGE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                // A response is treated as an error when the text "Error" appears anywhere in the
                // body. The body is then parsed as a JSON object and its "Error" value is shown;
                // if that parse fails, the exception message is shown with flag 1.
                if (!res.contains("Error")) {
                    parseMemberData(res);
                } else {
                    stopProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        showDialog(VillageMembersActivity.this, "अलर्ट", jsonObject.getString("Error"), 0);
                    } catch (Exception ee) {
                        showDialog(VillageMembersActivity.this, "अलर्ट", ee.getMessage(), 1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                stopProgress();
                // If the server returned a body, it is shown as it came; a null body, as with no
                // response, gets the generic slow-internet message.
                if (res != null) {
                    showDialog(VillageMembersActivity.this, "अलर्ट", res, 0);
                } else {
                    showDialog(VillageMembersActivity.this, "अलर्ट", "संभवता इन्टरनेट धीमा है, पुनः प्रयास करें", 0);
                }
            }
        });
    }

    /**
     * Replaces memberList with the downloaded list and saves it locally before showing it. If
     * parsing or the insert throws, the progress dialog is closed and the error is shown.
     */
    public void parseMemberData(String res) {
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Member>>() {
            }.getType();
            memberList = gson.fromJson(res, listType);

            DatabaseHandler db = new DatabaseHandler(this);
            db.insertMember(memberList);

            stopProgress();
            showDialog(VillageMembersActivity.this, "अलर्ट", "सर्वे डाटा डाउनलोड कर आपके एप में सेव कर दिया गया है", 0);
            MemberListAdapter memberListAdapter =
                    new MemberListAdapter(this, memberList, 0);
            // The adapter is given the parsed list itself rather than a fresh read from the
            // database.
            rvMembers.setAdapter(memberListAdapter);

        } catch (Exception e) {
            stopProgress();
            showDialog(this, "अलर्ट", e.getMessage(), 1);
        }
    }

    /**
     * Same request shape, timeout and error handling as getMembers, but against the family
     * endpoint. vwId is final so that the response callback can pass it on to parseFamilyData,
     * which then requests members for the same village.
     */
    public void getFamilies(final String vwId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("VillageWardID", vwId);
        client.setTimeout(60000);
        showProgress(this, "परिवारों का डाटा डाउनलोड हो रहा है");
        client.get(AppConstants.FAMILY_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                if (!res.contains("Error")) {
                    parseFamilyData(res, vwId);
                } else {
                    stopProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        showDialog(VillageMembersActivity.this, "अलर्ट", jsonObject.getString("Error"), 0);
                    } catch (Exception ee) {
                        showDialog(VillageMembersActivity.this, "अलर्ट", ee.getMessage(), 1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                stopProgress();
                if (res != null) {
                    showDialog(VillageMembersActivity.this, "अलर्ट", res, 0);
                } else {
                    showDialog(VillageMembersActivity.this, "अलर्ट", "संभवता इन्टरनेट धीमा है, पुनः प्रयास करें", 0);
                }
            }
        });
    }

    public void parseFamilyData(String res, String vwId) {
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Family>>() {
            }.getType();
            // A body that does not match a JSON array of Family throws here, and the catch below
            // shows its message.
            List<Family> familyList = gson.fromJson(res, listType);

            DatabaseHandler db = new DatabaseHandler(this);
            db.insertFamily(familyList);
            // The family progress dialog is closed before getMembers opens its own, so the two
            // downloads never share one dialog.
            stopProgress();
            getMembers(vwId);

        } catch (Exception e) {
            stopProgress();
            showDialog(this, "अलर्ट", e.getMessage(), 1);
        }
    }

    /**
     * Both query callbacks return false and do nothing else, so the search box does not filter the
     * member list here.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    /**
     * Reloads the members of the selected village each time the screen comes back to the front. On
     * the first resume after onCreate, villageList is still null, so the lookup throws and the
     * empty catch leaves the screen as it is. An empty result keeps the adapter already shown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            DatabaseHandler db = new DatabaseHandler(VillageMembersActivity.this);
            memberList = db.getMembers(villageList.get(spinVillages.getSelectedItemPosition()).vId, 2);

            if (memberList.size() > 0) {
                MemberListAdapter memberListAdapter =
                        new MemberListAdapter(VillageMembersActivity.this, memberList, 0);
                rvMembers.setAdapter(memberListAdapter);
            }
        } catch (Exception e) {

        }


    }
}
