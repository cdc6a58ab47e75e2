/*
 * Shows a ListView of the villages read from the local database for zone id "0", minus the list's
 * first entry. If no villages remain, a dialog asks the user to download survey data instead.
 */
package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.adapter.VillagesListAdapter;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.models.Village;

import java.util.List;

public class VillagesActivity extends BaseActivity {

    ListView lvVillages;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_villages);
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
        // Runs after initializeViews, because getVillages sets the adapter on lvVillages.
        getVillages("0");
    }

    public void initializeViews() {
        lvVillages = (ListView) findViewById(R.id.lvVillages);
    }

    public void getVillages(String gpZoneId) {
        DatabaseHandler db = new DatabaseHandler(this);
        List<Village> villageList = db.getVillages(gpZoneId);
        // The first entry is dropped before the size check, so a database result holding only that
        // one entry counts as empty. For example, three entries give two rows, and one entry gives
        // the dialog.
        villageList.remove(0);

        if (villageList.size() == 0) {
            // With no villages the ListView gets no adapter, so it stays empty behind the dialog.
            showDialog(VillagesActivity.this, "अलर्ट", "सर्वे डाटा डाउनलोड करें", 1);
        } else {
            VillagesListAdapter villagesListAdapter = new VillagesListAdapter(VillagesActivity.this, villageList);
            lvVillages.setAdapter(villagesListAdapter);
        }
    }
}
