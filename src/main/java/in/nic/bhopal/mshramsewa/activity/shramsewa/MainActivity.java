package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.fragments.HomeFragment;
import in.nic.bhopal.mshramsewa.fragments.OtherServices;
import in.nic.bhopal.mshramsewa.fragments.SurveyFragment;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.GPVillageData;
import in.nic.bhopal.mshramsewa.models.RFC;
import in.nic.bhopal.mshramsewa.models.Schemes;
import in.nic.bhopal.mshramsewa.models.Skills;

import java.util.List;

import org.json.JSONObject;

/**
 * Launcher: the Home, Other services and Survey pages, the volunteer login and a menu to the
 * survey screens.
 */
public class MainActivity extends BaseActivity {

    public static final String LOGIN_PREFERENCE = "LoginPreference";
    static final String[] PAGES = {"Home", "Other Services", "Survey"};
    SharedPreferences sharedpreferences;
    TextView tvTitle;
    ViewPager viewPager;
    Dialog loginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Button btnLogin = (Button) toolbar.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginDialog();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        tvTitle.setText(setVersion());

        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, MODE_PRIVATE);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(PAGES.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return new HomeFragment();
                else if (position == 1)
                    return new OtherServices();
                return new SurveyFragment();
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGES[position];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuVillageMembers:
                startActivity(new Intent(this, VillageMembersActivity.class));
                return true;
            case R.id.menuVillages:
                startActivity(new Intent(this, VillagesActivity.class));
                return true;
            case R.id.menuFamilies:
                startActivity(new Intent(this, FamilyActivity.class));
                return true;
            case R.id.menuUploadSurvey:
                startActivity(new Intent(this, UploadSurveyActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoginDialog() {
        loginDialog = new Dialog(this);
        loginDialog.setContentView(R.layout.dialog_login);
        final EditText etUserName = (EditText) loginDialog.findViewById(R.id.etUserName);
        final EditText etPassword = (EditText) loginDialog.findViewById(R.id.etPassword);
        Button btnSubmit = (Button) loginDialog.findViewById(R.id.btnSubmitLogin);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkETValidation(etUserName) && checkETValidation(etPassword)) {
                    login(etUserName.getText().toString(), etPassword.getText().toString());
                } else {
                    showDialog(MainActivity.this, "Alert", "Please enter user name and password", 0);
                }
            }
        });
        loginDialog.show();
    }

    public void login(String userName, String password) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("UserName", userName);
        params.put("Password", password);
        params.put("IMEI", imei);
        client.setTimeout(60000);
        showProgress(this, "Please wait...");
        client.post(AppConstants.LOGIN_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.has("Error")) {
                        stopProgress();
                        showDialog(MainActivity.this, "Alert", jsonObject.getString("Error"), 0);
                    } else {
                        sharedpreferences.edit()
                                .putString("UserId", jsonObject.getString("UserId"))
                                .putString("UserName", jsonObject.getString("UserName"))
                                .putString("DistrictId", jsonObject.getString("DistrictId"))
                                .apply();
                        loginDialog.dismiss();
                        downloadSurveyData(0);
                    }
                } catch (Exception e) {
                    stopProgress();
                    showDialog(MainActivity.this, "Alert", e.getMessage(), 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                stopProgress();
                showDialog(MainActivity.this, "Alert", failureMessage(res), 0);
            }
        });
    }

    /**
     * Downloads the volunteer's villages, then the scheme, skill and RFC masters, one after the
     * other, replacing what the tables held.
     */
    public void downloadSurveyData(final int step) {
        final String[] urls = {AppConstants.VILLAGES_URL, AppConstants.MSR_SCHEMES_URL,
                AppConstants.MSR_SKILLS_URL, AppConstants.MSR_RFC_URL};
        if (step == urls.length) {
            stopProgress();
            showDialog(this, "अलर्ट", "सर्वे डाटा डाउनलोड कर आपके एप में सेव कर दिया गया है", 0);
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("UserName", sharedpreferences.getString("UserName", "0"));
        client.setTimeout(60000);
        client.get(urls[step], params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    if (res.contains("Error")) {
                        stopProgress();
                        showDialog(MainActivity.this, "अलर्ट", new JSONObject(res).getString("Error"), 0);
                    } else {
                        saveSurveyData(step, res);
                        downloadSurveyData(step + 1);
                    }
                } catch (Exception e) {
                    stopProgress();
                    showDialog(MainActivity.this, "अलर्ट", e.getMessage(), 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                stopProgress();
                showDialog(MainActivity.this, "अलर्ट", "संभवता इन्टरनेट धीमा है, पुनः प्रयास करें", 0);
            }
        });
    }

    public void saveSurveyData(int step, String res) {
        DatabaseHandler db = new DatabaseHandler(this);
        Gson gson = new Gson();
        if (step == 0) {
            List<GPVillageData> villages = gson.fromJson(res, new TypeToken<List<GPVillageData>>() {
            }.getType());
            db.deleteVillages();
            db.insertVillage(villages);
        } else if (step == 1) {
            List<Schemes> schemes = gson.fromJson(res, new TypeToken<List<Schemes>>() {
            }.getType());
            db.deleteMSRSchemes();
            db.insertMSRSchemes(schemes);
        } else if (step == 2) {
            List<Skills> skills = gson.fromJson(res, new TypeToken<List<Skills>>() {
            }.getType());
            db.deleteMSRSkills();
            db.insertMSRSkills(skills);
        } else {
            List<RFC> rfcs = gson.fromJson(res, new TypeToken<List<RFC>>() {
            }.getType());
            db.deleteMSRSRFC();
            db.insertMSRRFC(rfcs);
        }
    }
}
