/*
 * Shows a menu of ten scheme tiles and, when one is tapped, opens LoadPageByUrlActivity with the
 * URL of a bundled HTML asset describing that scheme. onCreate sets up the toolbar and calls
 * initializeViews, which registers this activity as the click listener on every tile. onClick
 * reads the tapped tile's view tag as a scheme number and picks the asset URL from it.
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

/**
 * The activity itself is the listener for all ten tiles, so every tap lands in the single onClick
 * below.
 */
public class SchemesActivity extends BaseActivity implements View.OnClickListener {
    TextView tvTitle;
    LinearLayout llignop, lligndsp, llignwps, llssoap, llsscwsnp, llcaps, llsswp, llssdp, llmrmd, llOldAgeHome;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schemes);
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        Button btnLogin = toolbar.findViewById(R.id.btnLogin);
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
    }

    public void initializeViews() {
        llignop = findViewById(R.id.llignop);
        // The same listener is registered on every tile, so the tile's tag, not the view
        // reference, decides which page opens.
        llignop.setOnClickListener(this);

        lligndsp = findViewById(R.id.lligndsp);
        lligndsp.setOnClickListener(this);
        llignwps = findViewById(R.id.llignwps);
        llignwps.setOnClickListener(this);
        llssoap = findViewById(R.id.llssoap);
        llssoap.setOnClickListener(this);
        llsscwsnp = findViewById(R.id.llsscwsnp);
        llsscwsnp.setOnClickListener(this);
        llcaps = findViewById(R.id.llcaps);
        llcaps.setOnClickListener(this);
        llsswp = findViewById(R.id.llsswp);
        llsswp.setOnClickListener(this);
        llssdp = findViewById(R.id.llssdp);
        llssdp.setOnClickListener(this);
        llmrmd = findViewById(R.id.llmrmd);
        llmrmd.setOnClickListener(this);
        llOldAgeHome = findViewById(R.id.llOldAgeHome);
        llOldAgeHome.setOnClickListener(this);
    }

    // Each scheme layout carries its scheme number as the view tag
    @Override
    public void onClick(View v) {
        // LoadPageByUrlActivity receives the page to show through the "url" extra set below.
        Intent i = new Intent(this, LoadPageByUrlActivity.class);
        // The tag must hold a decimal integer string; a non-numeric tag makes parseInt throw
        // NumberFormatException, and a missing tag fails on toString.
        int scheme = Integer.parseInt(v.getTag().toString());
        // Tags 1 to 9 each select their own asset; for example, a tag of "7" opens SSP_CWSN.htm.
        // Any other number falls through to the old-age-home page.
        if (scheme == 1) {
            i.putExtra("url", "file:///android_asset/IGNOAPS.htm");
        } else if (scheme == 2) {
            i.putExtra("url", "file:///android_asset/IGNDPS.htm");
        } else if (scheme == 3) {
            i.putExtra("url", "file:///android_asset/IGNWPS.htm");
        } else if (scheme == 4) {
            i.putExtra("url", "file:///android_asset/SSP_OLD_AGE.htm");
        } else if (scheme == 5) {
            // This asset name ends in .html, unlike the others, and must match the bundled file
            // exactly for the page to load.
            i.putExtra("url", "file:///android_asset/SSP_WIDOW.html");
        } else if (scheme == 6) {
            i.putExtra("url", "file:///android_asset/SSP_PWDS.htm");
        } else if (scheme == 7) {
            i.putExtra("url", "file:///android_asset/SSP_CWSN.htm");
        } else if (scheme == 8) {
            i.putExtra("url", "file:///android_asset/MRMD.htm");
        } else if (scheme == 9) {
            i.putExtra("url", "file:///android_asset/KANYAABHIBHAWAK.htm");
        } else {
            i.putExtra("url", "file:///android_asset/SSP_OLD_AGE_HOME.htm");
        }
        // A new screen is started on each tap; this activity stays in the back stack beneath it.
        startActivity(i);
    }
}
