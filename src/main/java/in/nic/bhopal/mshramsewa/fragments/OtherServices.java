/*
 * Other-services fragment that inflates a set of tiles. Each tap goes to the matching pension,
 * SBM, Aadhaar authentication or scholarship activity, or to an "Under Process.." dialog for the
 * BPL tile. The MainActivity cached in onCreate supplies the click animation, the dialog and the
 * intent context. backUpDB performs the same database export as the home fragment: it copies the
 * shramicManager database file into SHRAMIC_DB under the app's external files directory and
 * reports the outcome with a toast.
 */
package in.nic.bhopal.mshramsewa.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.pension.PensionHomeActivity;
import in.nic.bhopal.mshramsewa.activity.sbm.SBMHomeActivity;
import in.nic.bhopal.mshramsewa.activity.scholarship.ScholarshipHomeActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.AadharAuthentication;
import in.nic.bhopal.mshramsewa.activity.shramsewa.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class OtherServices extends Fragment implements View.OnClickListener {
    MainActivity parentActivity;

    LinearLayout llPension, llSBM, llAadharSeeding, llBPL, llScholarship;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a MainActivity, because onClick reads its viewClick
        // animation and showDialog.
        parentActivity = (MainActivity) getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.other_services_fragment, container, false);
        initializeViews(v);
        return v;
    }

    public void initializeViews(View v) {
        llPension = (LinearLayout) v.findViewById(R.id.llPension);
        llPension.setOnClickListener(this);
        llSBM = (LinearLayout) v.findViewById(R.id.llSBM);
        llSBM.setOnClickListener(this);
        llAadharSeeding = (LinearLayout) v.findViewById(R.id.llAadharSeeding);
        llAadharSeeding.setOnClickListener(this);
        llBPL = (LinearLayout) v.findViewById(R.id.llBPL);
        llBPL.setOnClickListener(this);
        llScholarship = (LinearLayout) v.findViewById(R.id.llScholarship);
        llScholarship.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Starts the shared click animation on the tapped tile before the id switch picks the
        // destination.
        view.startAnimation(parentActivity.viewClick);
        Intent i;
        switch (view.getId()) {
            case R.id.llPension:
                i = new Intent(parentActivity, PensionHomeActivity.class);
                startActivity(i);
                break;
            case R.id.llSBM:
                i = new Intent(parentActivity, SBMHomeActivity.class);
                startActivity(i);
                break;
            case R.id.llAadharSeeding:
                i = new Intent(parentActivity, AadharAuthentication.class);
                startActivity(i);
                break;

            case R.id.llBPL:
                // The BPL tile opens no screen; it only shows this alert through the host
                // activity.
                parentActivity.showDialog(parentActivity, "Alert", "Under Process..", 0);
                break;
            case R.id.llScholarship:
                i = new Intent(parentActivity, ScholarshipHomeActivity.class);
                startActivity(i);
                break;
        }
    }

    public void backUpDB() {
        try {
            // When external storage is unavailable this can be null, so canWrite throws and the
            // catch shows "Export failed".
            File sd = parentActivity.getExternalFilesDir(null);
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                // Combined with the data directory below, this locates the database file in the
                // app's private databases folder.
                String currentDBPath = "//data//" + parentActivity.getApplicationContext().getPackageName() + "//databases//shramicManager";
                File storageDir = new File(sd, "SHRAMIC_DB");
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }
                String backupDBPath = "//SHRAMIC_DB//shramic_db_backup.sqlite";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);
                // A missing database file skips the copy silently, with no toast either way.
                if (currentDB.exists()) {
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        // Transfers the full source size from offset 0; opening the
                        // FileOutputStream replaces any existing backup file's contents.
                        dst.transferFrom(src, 0, src.size());
                    }
                    Toast.makeText(parentActivity, "Exported Successfully ", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Catches every failure in the export path, logs it verbosely and tells the user the
            // export failed.
            Log.v("DBBakcup", "Backup failed", e);
            Toast.makeText(parentActivity, "Export failed", Toast.LENGTH_LONG).show();
        }
    }
}
