/*
 * Pension menu screen: seven tiles, each routed through one onClick switch on the view id to open
 * the matching screen. The FAQ tile opens a bundled HTML asset in LoadPageByUrlActivity and the
 * schemes tile opens directly. The other five check network connectivity first and show a message
 * instead of navigating when the device is offline. The toolbar's login button is hidden, and its
 * navigation icon closes this screen.
 */
package in.nic.bhopal.mshramsewa.activity.pension;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.LoadPageByUrlActivity;

public class PensionHomeActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout llSchemes, llFaq, llApplyOnline, llTrackStatus, llSanctionOrder, llEligibility, llPensionPassbook;
    TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Button btnLoginHome = (Button) toolbar.findViewById(R.id.btnLogin);
        btnLoginHome.setVisibility(View.GONE);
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
        initializeView();
    }

    /**
     * Registers this activity as the click listener of every tile, so onClick must have a case for
     * each id. A new tile needs both a registration here and a case in the switch.
     */
    public void initializeView() {
        llSchemes = (LinearLayout) findViewById(R.id.llSchemesPension);
        llSchemes.setOnClickListener(this);

        llFaq = (LinearLayout) findViewById(R.id.llFaqsPension);
        llFaq.setOnClickListener(this);

        llEligibility = (LinearLayout) findViewById(R.id.llEligibilityPension);
        llEligibility.setOnClickListener(this);

        llApplyOnline = (LinearLayout) findViewById(R.id.llApplyOnlinePension);
        llApplyOnline.setOnClickListener(this);

        llTrackStatus = (LinearLayout) findViewById(R.id.llTrackStatusPension);
        llTrackStatus.setOnClickListener(this);

        llSanctionOrder = (LinearLayout) findViewById(R.id.llSanctionOrderPension);
        llSanctionOrder.setOnClickListener(this);

        llPensionPassbook = (LinearLayout) findViewById(R.id.llPensionPassbook);
        llPensionPassbook.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every tile plays the click animation before routing, including tiles whose network check
        // then fails.
        view.startAnimation(viewClick);
        switch (view.getId()) {
            case R.id.llSchemesPension:
                startActivity(new Intent(this, SchemesActivity.class));
                break;
            case R.id.llFaqsPension:
                Intent i = new Intent(this, LoadPageByUrlActivity.class);
                // Passes a local asset path under the "url" extra, so the FAQ opens without a
                // network check.
                i.putExtra("url", "file:///android_asset/faq.html");
                startActivity(i);
                break;
            case R.id.llEligibilityPension:
                // Eligibility, apply online, track status, sanction order and passbook all use
                // this same offline gate. When offline, a dialog replaces the new screen and the
                // user stays on the menu.
                if (isHaveNetworkConnection()) {
                    startActivity(new Intent(this, KnowPensionEligibilityActivity.class));
                } else {
                    showDialog(this, getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                }
                break;
            case R.id.llApplyOnlinePension:
                if (isHaveNetworkConnection()) {
                    startActivity(new Intent(PensionHomeActivity.this, ApplyOnlineForPension.class));
                } else {
                    showDialog(PensionHomeActivity.this, getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                }
                break;
            case R.id.llTrackStatusPension:
                if (isHaveNetworkConnection()) {
                    startActivity(new Intent(this, PensionStatusActivity.class));
                } else {
                    showDialog(this, getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                }
                break;
            case R.id.llSanctionOrderPension:
                if (isHaveNetworkConnection()) {
                    startActivity(new Intent(this, DownloadSanctionOrderActivity.class));
                } else {
                    showDialog(this, getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                }
                break;
            case R.id.llPensionPassbook:
                if (isHaveNetworkConnection()) {
                    startActivity(new Intent(this, PensionRecordActivity.class));
                } else {
                    showDialog(this, getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_net_connection), 0);
                }
                break;
        }
    }
}
