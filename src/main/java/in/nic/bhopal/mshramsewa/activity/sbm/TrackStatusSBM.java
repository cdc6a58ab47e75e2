/*
 * Shows the tracking page for an eight-character Samagra Id inside an embedded WebView. onCreate
 * sets up the toolbar and calls initializeView to bind the fields. It then wires the button so
 * that a valid id is appended to the fixed base URL and passed to loadUrl. MyBrowser keeps every
 * followed link in the same WebView and drives the one shared ProgressDialog: it shows the dialog
 * when a page starts and dismisses it when the page finishes. initializeView must run before the
 * button listener or loadUrl can fire, because both use the fields it fills.
 */
package in.nic.bhopal.mshramsewa.activity.sbm;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;

public class TrackStatusSBM extends BaseActivity {

    WebView webView;
    ProgressDialog pDialog;
    EditText etSamagraId;
    Button btnGetStatus;
    String url;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_status_sbm);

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
            public void onClick(View v) {
                finish();
            }
        });

        initializeView();

        // The id is appended directly after the trailing FID= parameter, so typing 12345678 makes
        // the URL end in FID=12345678.
        url = "http://swachh.mp.gov.in/vertical-timeline/Default.aspx?FID=";

        btnGetStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both conditions must hold: BaseActivity's field check and a length of exactly
                // eight characters. Seven or nine characters fall through to the alert.
                if (checkETValidation(etSamagraId) && (etSamagraId.getText().length() == 8)) {
                    loadUrl(url + etSamagraId.getText());
                } else {
                    showDialog(TrackStatusSBM.this, "Alert", "Invalid Samagra Id", 0);
                }
            }
        });

    }

    /**
     * Load the page for given URL
     *
     * @param url
     */
    public void loadUrl(String url) {

        // A new client is attached on every load. It is what routes later link clicks back into
        // this view and raises the progress dialog.
        webView.setWebViewClient(new MyBrowser());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.loadUrl(url);
    }

    /**
     * Initialize views
     */
    public void initializeView() {
        // The dialog is created once here and reused by MyBrowser for every page and by onDestroy,
        // so this must run before any page loads.
        pDialog = new ProgressDialog(this);
        webView = (WebView) findViewById(R.id.webViewLoadPage);
        etSamagraId = (EditText) findViewById(R.id.etSamagraId);
        btnGetStatus = (Button) findViewById(R.id.btnGetStatus);

    }

    @Override
    protected void onDestroy() {
        // A page still loading has its progress dialog showing; it goes with the screen.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Inner class to handle interaction with url page
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same view and returning true keeps navigation inside this
            // screen instead of leaving it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start, including links loaded through shouldOverrideUrlLoading, reuses
            // the same dialog rather than creating a new one.
            pDialog.setMessage("Loading, Please wait...");
            pDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The check skips the dismiss when the dialog is already closed, for example when a
            // finish arrives for a page whose dialog was already dismissed.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
