/*
 * Collects a person's age, gender, marital status, disability details and several yes/no answers,
 * sends them as query parameters to an eligibility web service and lists the pension schemes that
 * come back. onCreate binds the views, fills the spinners and attaches the listeners. The search
 * button validates the input, fills paramsList in a fixed order, and getEligibility maps each
 * index of that list to a named request parameter. parseEligibility turns the response into
 * SchemesEligibleFor items and shows them in a dialog, or shows a not-eligible message when none
 * come back. paramsList is the state shared between the click handler and getEligibility, so it is
 * rebuilt before every request.
 */
package in.nic.bhopal.mshramsewa.activity.pension;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.BaseActivity;
import in.nic.bhopal.mshramsewa.adapter.AdapterSchemeEligibleFor;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.SchemesEligibleFor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowPensionEligibilityActivity extends BaseActivity implements View.OnClickListener {
    Button btnCancelSchemes, btnSearchSchemes;

    LinearLayout llTaxLayout;
    EditText etDisabilityPercent, etAge;
    RadioGroup rgDestitute, rgDisability, rgBPL, rgTaxPayee, rgGirlChildOnly;
    TextView tvTitle, tvGirlsChildOnly;
    Spinner spinGender, spinMaritalStatus, spinDisabilityType;
    ListView lvSchemesEligibleFor;

    /**
     * Rebuilt on every response by parseEligibility; it is null when the response cannot be read
     * as an object with a "rows" array.
     */
    ArrayList<SchemesEligibleFor> listSchemesEligibleFor;
    /**
     * Ten strings in this order: age, disability type position, disability percent, BPL, disabled,
     * tax payer, destitute, girl child only, marital status position and gender position.
     * getEligibility reads them by index, so the order must not change.
     */
    ArrayList<String> paramsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_pension_eligibility);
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
        fillSpinners();

        LinearLayout eligibilityLayout = (LinearLayout) findViewById(R.id.eligibility_layout);
        eligibilityLayout.requestFocus();

        // Disability type and percentage start disabled. The listener below enables them only
        // while the first option of rgDisability is checked, and disables them for any other
        // choice, including the cleared state that clearViews leaves.
        spinDisabilityType.setEnabled(false);
        etDisabilityPercent.setEnabled(false);
        rgDisability.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkRadio(rgDisability).equalsIgnoreCase("1")) {
                    spinDisabilityType.setEnabled(true);
                    etDisabilityPercent.setEnabled(true);
                }
                else {
                    spinDisabilityType.setEnabled(false);
                    etDisabilityPercent.setEnabled(false);

                }
            }
        });

        btnSearchSchemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Age, gender and marital status are checked on every search. Disability type and
                // percentage are added to the check only when the disabled answer is "1".
                if (checkETValidation(etAge) && checkSpinnerValidation(spinGender)
                        && checkSpinnerValidation(spinMaritalStatus)) {
                    if (checkRadio(rgDisability).equalsIgnoreCase("1")) {
                        if (!checkETValidation(etDisabilityPercent)
                                || !checkSpinnerValidation(spinDisabilityType)) {
                            showDialog(KnowPensionEligibilityActivity.this, getResources().getString(R.string.message_title),
                                    getResources().getString(R.string.message_check_input), 0);
                        } else {
                            // The entries must follow the index order that getEligibility reads.
                            // Spinners contribute their selected position, not their displayed
                            // text.
                            paramsList = new ArrayList<String>();
                            paramsList.add(etAge.getText().toString());
                            paramsList.add(spinDisabilityType.getSelectedItemPosition() + "");
                            paramsList.add(etDisabilityPercent.getText().toString());
                            paramsList.add(checkRadio(rgBPL));
                            paramsList.add(checkRadio(rgDisability));
                            paramsList.add(checkRadio(rgTaxPayee));
                            paramsList.add(checkRadio(rgDestitute));
                            paramsList.add(checkRadio(rgGirlChildOnly));
                            paramsList.add(spinMaritalStatus.getSelectedItemPosition() + "");
                            paramsList.add(spinGender.getSelectedItemPosition() + "");
                            // This guard tests etDisabilityPercent, which has already passed
                            // validation on this branch, so the age range check runs here. For
                            // example, an age of "130" shows the age message, empties etAge and
                            // stops before any request.
                            if(checkETValidation(etDisabilityPercent)){
                                try{
                                    // Integer.parseInt throws for text such as "4a" or for a value
                                    // too large for an int; the catch below handles both.
                                    if (Integer.parseInt(etAge.getText().toString()) > 120) {
                                        showDialog(KnowPensionEligibilityActivity.this,
                                                getResources().getString(R.string.message_title),
                                                getResources().getString(R.string.message_age), 0);
                                        etAge.setText("");
                                        return;
                                    }
                                } catch (Exception e) {
                                    showDialog(KnowPensionEligibilityActivity.this,
                                            getResources().getString(R.string.message_title),
                                            "Please enter age", 0);
                                    return;
                                }
                            }

                            getEligibility();
                        }
                    } else {
                        // The non-disabled path builds the same ten entries, so the disability
                        // type position and any text left in the disabled percentage field are
                        // still sent.
                        paramsList = new ArrayList<String>();
                        paramsList.add(etAge.getText().toString());
                        paramsList.add(spinDisabilityType.getSelectedItemPosition() + "");
                        paramsList.add(etDisabilityPercent.getText().toString());
                        paramsList.add(checkRadio(rgBPL));
                        paramsList.add(checkRadio(rgDisability));
                        paramsList.add(checkRadio(rgTaxPayee));
                        paramsList.add(checkRadio(rgDestitute));
                        paramsList.add(checkRadio(rgGirlChildOnly));
                        paramsList.add(spinMaritalStatus.getSelectedItemPosition() + "");
                        paramsList.add(spinGender.getSelectedItemPosition() + "");
                        // This path repeats the 120-year age limit before sending.
                        if(checkETValidation(etAge)){
                            try{
                                if (Integer.parseInt(etAge.getText().toString()) > 120) {
                                    showDialog(KnowPensionEligibilityActivity.this,
                                            getResources().getString(R.string.message_title),
                                            getResources().getString(R.string.message_age), 0);
                                    etAge.setText("");
                                    return;
                                }
                            } catch (Exception e) {
                                showDialog(KnowPensionEligibilityActivity.this,
                                        getResources().getString(R.string.message_title),
                                        "Please enter age", 0);
                                return;
                            }
                        }

                        getEligibility();
                    }
                } else {
                    // Reached when age, gender or marital status fails validation; nothing is
                    // sent.
                    showDialog(KnowPensionEligibilityActivity.this,
                            getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_check_input), 0);
                }
            }
        });
        rgBPL.getCheckedRadioButtonId();

        spinMaritalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 of the marital status list hides the girl-child question. Hiding does
                // not clear its check, so checkRadio still reports any earlier answer.
                if(position == 1) {
                    rgGirlChildOnly.setVisibility(View.GONE);
                    tvGirlsChildOnly.setVisibility(View.GONE);
                } else {
                    rgGirlChildOnly.setVisibility(View.VISIBLE);
                    tvGirlsChildOnly.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Runs both when the field gains focus and when it loses focus, because hasFocus is never
        // read. A value over 100, such as "150", shows the percentage message and empties the
        // field.
        etDisabilityPercent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(checkETValidation(etDisabilityPercent)) {
                    try {
                        if (Integer.parseInt(etDisabilityPercent.getText().toString()) > 100) {
                            showDialog(KnowPensionEligibilityActivity.this,
                                    getResources().getString(R.string.message_title),
                                    getResources().getString(R.string.message_percentage), 0);
                            etDisabilityPercent.setText("");
                        }
                    } catch (Exception e) {
                        showDialog(KnowPensionEligibilityActivity.this,
                                getResources().getString(R.string.message_title),
                                "Please enter percentage", 0);
                    }
                }
            }
        });

        // Same focus check for age: a value over 120 is rejected and cleared, and non-numeric text
        // shows a prompt.
        etAge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(checkETValidation(etAge)) {
                    try{
                        if (Integer.parseInt(etAge.getText().toString()) > 120) {
                            showDialog(KnowPensionEligibilityActivity.this,
                                    getResources().getString(R.string.message_title),
                                    getResources().getString(R.string.message_age), 0);
                            etAge.setText("");
                        }
                    } catch (Exception e) {
                        showDialog(KnowPensionEligibilityActivity.this,
                                getResources().getString(R.string.message_title),
                                "Please enter age", 0);
                    }

                }
            }
        });



        // Closes the screen without sending anything.
        btnCancelSchemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Binds every field that the listeners and fillSpinners use, so it must run before them in
     * onCreate.
     */
    public void initializeView() {
        etDisabilityPercent = (EditText) findViewById(R.id.etDisabilityPercent);
        etAge = (EditText) findViewById(R.id.etAge);
        llTaxLayout = (LinearLayout) findViewById(R.id.llTaxLayout);
        spinGender = (Spinner) findViewById(R.id.spinSexPensionEligibility);
        spinMaritalStatus = (Spinner) findViewById(R.id.spinMaritalStatusPensionEligibility);
        spinDisabilityType = (Spinner) findViewById(R.id.spinDisabilityTypePensionEligibility);

        btnSearchSchemes = (Button) findViewById(R.id.btnSearchSchemes);
        btnCancelSchemes = (Button) findViewById(R.id.btnCancelSchemes);

        rgBPL = (RadioGroup) findViewById(R.id.rgBPL);
        rgDestitute = (RadioGroup) findViewById(R.id.rgDestitute);
        rgDisability = (RadioGroup) findViewById(R.id.rgDisability);
        rgGirlChildOnly = (RadioGroup) findViewById(R.id.rgGirlChildOnly);
        rgTaxPayee = (RadioGroup) findViewById(R.id.rgTaxPayee);

        tvGirlsChildOnly = (TextView) findViewById(R.id.tvGirlsChildOnly);
    }

    /**
     * Each adapter shows a string-array resource. A spinner's position in that array is the value
     * sent to the server, so reordering an array changes what the request carries.
     */
    public void fillSpinners() {
        String[] gender = getResources().getStringArray(R.array.gender);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, gender);
        spinGender.setAdapter(adapter);
        String[] maritalStatus = getResources().getStringArray(R.array.marital_status);
        ArrayAdapter<String> adapterM = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, maritalStatus);
        spinMaritalStatus.setAdapter(adapterM);
        String[] disabilityType = getResources().getStringArray(R.array.disability_type);
        ArrayAdapter<String> adapterD = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, disabilityType);
        spinDisabilityType.setAdapter(adapterD);
    }

    // "1" when the first option of the group is checked, otherwise "0"
    public String checkRadio(RadioGroup rg) {
        // When nothing is checked the id is -1, no child is found and indexOfChild returns -1, so
        // the result is "0". An unanswered question is therefore sent the same way as any option
        // other than the first.
        int radioButtonID = rg.getCheckedRadioButtonId();
        View radioButton = rg.findViewById(radioButtonID);
        int idx = rg.indexOfChild(radioButton);
        String value;
        if (idx == 0)
            value = "1";
        else
            value = "0";

        return value;
    }

    /**
     * The buttons on this screen use their own anonymous listeners, and none is registered with
     * this activity, so this method receives no clicks from them.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Must be called only after the click handler has rebuilt paramsList, because each parameter
     * is read by a fixed index from 0 to 9. Parameter names are sent exactly as written, and the
     * client waits up to 60000 ms.
     */
    public void getEligibility() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.setTimeout(60000);
        // The progress indicator goes up before the request and is stopped in both the success and
        // the failure callback.
        showProgress(this, "Please wait...");
        params.add("AgeFrom", paramsList.get(0));
        params.add("DisabilityType", paramsList.get(1));
        params.add("DisabiltyPercent", paramsList.get(2));
        params.add("IsBpl", paramsList.get(3));
        params.add("IsDisabled", paramsList.get(4));

        params.add("IsIncomeTaxPayee", paramsList.get(5));
        params.add("IsNirashit", paramsList.get(6));
        params.add("IsOnlyGirl", paramsList.get(7));
        params.add("MaritalStatus", paramsList.get(8));
        params.add("gender_id", paramsList.get(9));

        client.get(AppConstants.getEligibilityURL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                stopProgress();
                // A null body only removes the progress indicator; nothing else is shown.
                if (res != null) {
                    parseEligibility(res);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                stopProgress();
                // The server's failure body is shown as-is. A null body shows no message.
                if (res != null) {
                    showDialog(KnowPensionEligibilityActivity.this, "Alert", res, 0);
                }
            }
        });
    }

    /**
     * Resets every input. Clearing rgDisability also fires its listener, which disables the
     * disability type and percentage fields again.
     */
    public void clearViews() {
        etDisabilityPercent.setText("");
        etAge.setText("");
        spinGender.setSelection(0);
        spinMaritalStatus.setSelection(0);
        spinDisabilityType.setSelection(0);

        rgBPL.clearCheck();
        rgTaxPayee.clearCheck();

        rgGirlChildOnly.clearCheck();
        rgDisability.clearCheck();
        rgDestitute.clearCheck();
    }

    /**
     * Expects an object whose "rows" array holds inner arrays of the form [name, amount]. For
     * example, {"rows":[["A","600"]]} yields one item with name "A" and amount "600".
     */
    public void parseEligibility(String json) {
        // Reset first so that a failure before the new list is created leaves null, which leads to
        // the not-eligible message below.
        listSchemesEligibleFor = null;
        try {
            JSONObject jobject = new JSONObject(json);
            JSONArray mainJArray = jobject.getJSONArray("rows");
            listSchemesEligibleFor = new ArrayList<SchemesEligibleFor>();
            for (int i = 0; i < mainJArray.length(); i++) {
                SchemesEligibleFor sef = new SchemesEligibleFor();
                JSONArray childJArray = mainJArray.getJSONArray(i);
                sef.setSchemeName(childJArray.get(0).toString());
                sef.setSchemeAmount(childJArray.get(1).toString());
                listSchemesEligibleFor.add(sef);
            }
        } catch (JSONException e) {
            showDialog(this, "Alert", e.getMessage(), 0);
        }
        // The dialog cannot be cancelled by outside touches or the back key, so only its two
        // buttons close it.
        final Dialog dialog = new Dialog(KnowPensionEligibilityActivity.this);
        dialog.setContentView(R.layout.dialog_eligible_for_schemes);
        dialog.setTitle(getResources().getString(R.string.pension_schemes));
        dialog.setCancelable(false);
        lvSchemesEligibleFor = (ListView) dialog.findViewById(R.id.lvSchemesEligibleFor);
        if (listSchemesEligibleFor == null || listSchemesEligibleFor.size() <= 0) {
            showDialog(KnowPensionEligibilityActivity.this,
                    getResources().getString(R.string.pension_schemes),
                    getResources().getString(R.string.pension_not_eligible), 0);
        } else {
            dialog.show();
            // The search-again button only dismisses the dialog and keeps the entered values. The
            // other button below clears the form first.
            Button btnSeeAgain = (Button) dialog.findViewById(R.id.btnSearchSchemesDialog);
            btnSeeAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button btnDismiss = (Button) dialog.findViewById(R.id.btnCancelSchemesDialog);
            btnDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearViews();
                    dialog.dismiss();
                }
            });
            // The adapter is attached after show(); the list takes its rows from
            // listSchemesEligibleFor.
            AdapterSchemeEligibleFor adapter = new AdapterSchemeEligibleFor(this, listSchemesEligibleFor);
            lvSchemesEligibleFor.setAdapter(adapter);
        }
    }
}
