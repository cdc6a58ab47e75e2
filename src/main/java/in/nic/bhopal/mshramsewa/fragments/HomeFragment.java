/*
 * Home screen fragment that inflates a set of tiles and sends each tap to another activity, an
 * alert dialog or a local database export. onCreate caches the hosting MainActivity, which onClick
 * then uses for the click animation, dialogs and intents. The export copies the app's
 * shramicManager database file from internal storage into a SHRAMIC_DB folder under the
 * app-specific external files directory, and reports the result with a toast.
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
import in.nic.bhopal.mshramsewa.activity.shramsewa.CircularActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.MainActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.MoreServices;
import in.nic.bhopal.mshramsewa.activity.shramsewa.NewsActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.OrdersActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class HomeFragment extends Fragment implements View.OnClickListener {
    MainActivity parentActivity;

    LinearLayout llSchemes, llCirculars, llOrders, llNotifications, llNotices, llMoreServices, llDBBackup;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires this fragment to be attached to a MainActivity; onClick depends on
        // this reference.
        parentActivity = (MainActivity) getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment, container, false);
        initializeViews(v);
        return v;
    }

    public void initializeViews(View v) {
        llCirculars = (LinearLayout) v.findViewById(R.id.llCirculars);
        llCirculars.setOnClickListener(this);
        llOrders = (LinearLayout) v.findViewById(R.id.llOrders);
        llOrders.setOnClickListener(this);
        llNotifications = (LinearLayout) v.findViewById(R.id.llNotifications);
        llNotifications.setOnClickListener(this);
        llNotices = (LinearLayout) v.findViewById(R.id.llNotices);
        llNotices.setOnClickListener(this);
        llSchemes = (LinearLayout) v.findViewById(R.id.llSchemes);
        llSchemes.setOnClickListener(this);
        llMoreServices = (LinearLayout) v.findViewById(R.id.llMoreServices);
        llMoreServices.setOnClickListener(this);
        llDBBackup = (LinearLayout) v.findViewById(R.id.llDBBackUp);
        llDBBackup.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Plays the activity's shared click animation on the tapped tile before dispatching on its
        // id.
        view.startAnimation(parentActivity.viewClick);
        Intent i;
        switch (view.getId()) {
            case R.id.llSchemes:
                parentActivity.showDialog(parentActivity, "Alert", "View clicked", 0);
                break;
            case R.id.llCirculars:
                i = new Intent(parentActivity, CircularActivity.class);
                startActivity(i);
                break;
            case R.id.llOrders:
                i = new Intent(parentActivity, OrdersActivity.class);
                startActivity(i);
                break;
            case R.id.llNotifications:
            // Notifications and notices fall through to the same case and open the same news
            // screen.
            case R.id.llNotices:
                i = new Intent(parentActivity, NewsActivity.class);
                startActivity(i);
                break;
            case R.id.llMoreServices:
                i = new Intent(parentActivity, MoreServices.class);
                // Passes screen id SS1 under the ScreenId key; the survey fragment sends SS3 to
                // the same activity.
                i.putExtra("ScreenId", "SS1");
                startActivity(i);
                break;
            case R.id.llDBBackUp:
                backUpDB();
                break;
        }
    }

    public void backUpDB() {
        try {
            // getExternalFilesDir(null) can return null when external storage is unavailable. In
            // that case sd.canWrite() throws, and the catch reports the export as failed.
            File sd = parentActivity.getExternalFilesDir(null);
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                // Resolved against Environment.getDataDirectory(), this points at the database
                // file inside the app's private databases folder.
                String currentDBPath = "//data//" + parentActivity.getApplicationContext().getPackageName() + "//databases//shramicManager";
                File storageDir = new File(sd, "SHRAMIC_DB");
                if (!storageDir.exists()) {
                    // The folder must exist before the FileOutputStream for the backup file inside
                    // it can be opened.
                    storageDir.mkdirs();
                }
                String backupDBPath = "//SHRAMIC_DB//shramic_db_backup.sqlite";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);
                // If no database file exists yet, nothing is copied and no toast appears.
                if (currentDB.exists()) {
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        // Copies the whole file in one transfer from offset 0, overwriting any
                        // earlier backup. Try-with-resources closes both channels before the
                        // success toast.
                        dst.transferFrom(src, 0, src.size());
                    }
                    Toast.makeText(parentActivity, "Exported Successfully ", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Any exception here, including an I/O failure mid-copy, is logged and shown to the
            // user as a failed export.
            Log.v("DBBakcup", "Backup failed", e);
            Toast.makeText(parentActivity, "Export failed", Toast.LENGTH_LONG).show();
        }
    }
}
