package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.Spinner;

import in.nic.bhopal.mshramsewa.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared screen helpers: the click animation, the device id, the toolbar title, alert and
 * progress dialogs and the field checks.
 */
public class BaseActivity extends AppCompatActivity {

    public Animation viewClick = new AlphaAnimation(1F, 0.6F);
    public String imei;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String setVersion() {
        try {
            return getString(R.string.app_name) + " v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return getString(R.string.app_name);
        }
    }

    // closeOnOk == 1 closes the screen after OK; closeOnOk == 0 only closes the dialog
    public void showDialog(final Context ctx, String title, String msg, final int closeOnOk) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (closeOnOk == 1) {
                            ((Activity) ctx).finish();
                        }
                    }
                })
                .show();
    }

    public void showProgress(Context ctx, String msg) {
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void stopProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean checkETValidation(EditText et) {
        return et.getText().toString().trim().length() > 0;
    }

    public boolean checkSpinnerValidation(Spinner spinner) {
        return spinner.getSelectedItemPosition() > 0;
    }

    public boolean isHaveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // What a failed request shows: the reply, or a network message when it came with no body
    public String failureMessage(String res) {
        return res != null ? res : "Network error, please try again";
    }

    public String getSystemDate() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }
}
