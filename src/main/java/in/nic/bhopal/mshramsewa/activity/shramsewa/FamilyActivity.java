/*
 * Lists surveyed families for a chosen village, reading both villages and families from the local
 * database through DatabaseHandler. onCreate prepares the toolbar and a vertical RecyclerView,
 * registers a spinner listener and then fills the spinner with getVillages. Picking any entry
 * except the first calls getFamilies. getFamilies looks up the village at the same index in
 * villageList and shows that village's families. An alert is shown when there is no village data
 * or when a village has no families.
 */
package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.adapter.FamilyListAdapter;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.models.Family;
import in.nic.bhopal.mshramsewa.models.Village;

import java.util.List;

public class FamilyActivity extends BaseActivity {

    Spinner spinVillages;
    TextView tvTitle;
    RecyclerView rvFamilies;
    /**
     * Kept in the same order as the spinner's names, so a spinner position also serves as an index
     * into this list.
     */
    List<Village> villageList;
    List<Family> familyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);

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
        // The RecyclerView needs a layout manager before it can show the adapter that getFamilies
        // sets later.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFamilies.setLayoutManager(layoutManager);
        // The spinner also reports position 0 when its adapter is first set, and the check inside
        // skips that call.
        spinVillages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // the first entry is a placeholder, not a real village
                if (position != 0) {
                    getFamilies();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        getVillages("0");
    }

    public void initializeViews() {
        rvFamilies = (RecyclerView) findViewById(R.id.rvFamilies);
        spinVillages = (Spinner) findViewById(R.id.spinVillagesFL);
    }

    public void getVillages(String gpZoneId) {
        DatabaseHandler db = new DatabaseHandler(this);
        villageList = db.getVillages(gpZoneId);
        // The list must have more than one entry because the first is the placeholder; a list
        // holding only that entry counts as no data.
        if (villageList.size() > 1) {
            // Example: with three villages this builds three names, and choosing the name at index
            // 2 later selects villageList.get(2).
            String[] vNames = new String[villageList.size()];
            for (int i = 0; i < villageList.size(); i++) {
                vNames[i] = villageList.get(i).vName;
            }
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, vNames);
            spinVillages.setAdapter(adapter);
        } else {
            showDialog(FamilyActivity.this, "अलर्ट", "एप में सर्वे डाटा नहीं है, डाटा डाउनलोड करें", 1);
        }
    }

    public void getFamilies() {
        DatabaseHandler db = new DatabaseHandler(this);
        // This relies on the spinner having been filled from villageList, so the selected position
        // always matches an element of that list.
        familyList = db.getFamilies(villageList.get(spinVillages.getSelectedItemPosition()).vId);
        // When no families are found, the list is emptied and the alert is shown.
        if (familyList.size() > 0) {
            FamilyListAdapter adapter = new FamilyListAdapter(this, familyList);
            rvFamilies.setAdapter(adapter);
        } else {
            rvFamilies.setAdapter(null);
            showDialog(FamilyActivity.this, "अलर्ट", "एप में सर्वे डाटा नहीं है, डाटा डाउनलोड करें", 0);
        }
    }
}
