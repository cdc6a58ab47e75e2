package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.helper.AppConstants;

/**
 * Aadhaar seeding: sends a member's samagra id and 12-digit Aadhaar number and shows the reply.
 */
public class AadharAuthentication extends BaseActivity {

    TextView tvTitle;
    EditText etSamagraId, etAadhar;
    Button btnSeedAadhar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_authentication);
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

        etSamagraId = (EditText) findViewById(R.id.etSamagraIdAadhar);
        etAadhar = (EditText) findViewById(R.id.etAadharNumber);
        btnSeedAadhar = (Button) findViewById(R.id.btnSeedAadhar);
        btnSeedAadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewClick);
                if (!checkETValidation(etSamagraId)) {
                    showDialog(AadharAuthentication.this, "Alert", getResources().getString(R.string.message_input_samagra), 0);
                } else if (etAadhar.getText().length() != 12) {
                    etAadhar.setText("");
                    etAadhar.setError("Invalid aadhar number");
                    etAadhar.requestFocus();
                } else {
                    seedAadhar();
                }
            }
        });
    }

    public void seedAadhar() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("MemberID", etSamagraId.getText().toString().trim());
        params.put("AadharNumber", etAadhar.getText().toString());
        params.put("IMEI", imei);
        client.setTimeout(60000);
        showProgress(this, "Please wait...");
        client.post(AppConstants.AADHAR_SEEDING_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                stopProgress();
                showDialog(AadharAuthentication.this, "Alert", res, 0);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                stopProgress();
                showDialog(AadharAuthentication.this, "Alert", failureMessage(res), 0);
            }
        });
    }
}
