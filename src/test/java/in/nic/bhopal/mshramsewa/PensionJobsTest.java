/*
 * Robolectric tests that drive the pension screens opened from the launcher's pension tile. They
 * fill fields, pick spinner positions, press buttons and idle the main looper so posted work runs.
 * Then they compare alerts, field texts, list rows and loaded WebView URLs against fixed values.
 * The helpers build on each other: lookup opens a screen, types a samagra id and clicks, and rows
 * flattens every adapter row through texts once an adapter exists. Server records persist between
 * tests unless server("reset") is sent, which only the apply-online test does.
 */
package in.nic.bhopal.mshramsewa;

import static in.nic.bhopal.mshramsewa.Screens.alert;
import static in.nic.bhopal.mshramsewa.Screens.await;
import static in.nic.bhopal.mshramsewa.Screens.dialog;
import static in.nic.bhopal.mshramsewa.Screens.launcher;
import static in.nic.bhopal.mshramsewa.Screens.next;
import static in.nic.bhopal.mshramsewa.Screens.ok;
import static in.nic.bhopal.mshramsewa.Screens.open;
import static in.nic.bhopal.mshramsewa.Screens.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import in.nic.bhopal.mshramsewa.activity.pension.*;
import in.nic.bhopal.mshramsewa.activity.shramsewa.LoadPageByUrlActivity;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PensionJobsTest {

    // The lookup screens' tile on the pension menu, samagra id field and button.
    private static final int[] APPLY = {R.id.llApplyOnlinePension, R.id.etSamagraIdRecord, R.id.btnKnowRecord};
    /**
     * Each array is ordered as lookup reads it: index 0 is the menu tile, 1 the id field and 2 the
     * button.
     */
    private static final int[] STATUS = {R.id.llTrackStatusPension, R.id.etSamagraIdStatus, R.id.btnGetStatus};
    private static final int[] ORDERS = {R.id.llSanctionOrderPension, R.id.etSamagraIdSanction, R.id.btnGetPensionsList};
    /**
     * PASSBOOK reuses the id field and button ids of APPLY and differs only in the tile, so the
     * passbook screen's layout must carry those same two ids.
     */
    private static final int[] PASSBOOK = {R.id.llPensionPassbook, R.id.etSamagraIdRecord, R.id.btnKnowRecord};

    /**
     * Every call opens a new pension menu from a new launcher path, so tests share no screen
     * instance.
     */
    private static PensionHomeActivity home() {
        return open(launcher(), R.id.llPension, PensionHomeActivity.class);
    }

    /** Opens the screen from the menu, types the samagra id and presses the button. */
    private static <T extends Activity> T lookup(Activity home, Class<T> screen, int[] ids, String samagraId) {
        // click idles the main looper, but a request on another thread may still be pending on
        // return, which is why callers follow with await or alert().
        T s = open(home, ids[0], screen);
        type(s, ids[1], samagraId);
        click(s, ids[2]);
        return s;
    }

    /**
     * Robolectric's main looper is paused, so queued callbacks only run here; without this,
     * listeners posted by setSelection or a click would not have fired before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pick(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Spinner selection listeners are delivered through the looper, so views that depend on
        // the choice, such as the girl-child question, update only after this idle.
        idle();
    }

    /**
     * This relies on the group's first child being the yes option and its second the no option;
     * performClick checks that button and fires the group's change listener.
     */
    private static void answer(Activity a, int group, boolean yes) {
        ((RadioGroup) a.findViewById(group)).getChildAt(yes ? 0 : 1).performClick();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The message of the next alert to show, waiting past the progress dialog of a request. */
    /** The texts of a view and its children, one a line; "label:-value" lines give the value only. */
    private static String texts(View v) {
        if (v instanceof TextView) {
            // Button and EditText extend TextView, so they contribute lines too. The greedy
            // pattern removes everything up to the last ":-" plus one optional space, so "Code:-
            // 1102" gives "1102", and text without ":-" is kept whole.
            return ((TextView) v).getText().toString().replaceFirst("^.*:- ?", "") + "\n";
        }
        StringBuilder out = new StringBuilder();
        // Views that are neither TextView nor ViewGroup, such as images, fail the loop condition
        // at once and add nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static String url(Activity page) {
        // The shadow records the URL handed to loadUrl; no page is fetched or rendered, so only
        // the requested address is checked.
        return shadowOf((WebView) page.findViewById(R.id.webViewLoadPage)).getLastLoadedUrl();
    }

    @Test
    public void schemeTilesAndFaqOpenTheirBundledPages() {
        PensionHomeActivity home = home();
        SchemesActivity schemes = open(home, R.id.llSchemesPension, SchemesActivity.class);
        int[] tiles = {R.id.llignop, R.id.lligndsp, R.id.llignwps, R.id.llssoap, R.id.llsswp, R.id.llssdp,
                R.id.llsscwsnp, R.id.llmrmd, R.id.llcaps, R.id.llOldAgeHome};
        // pages is parallel to tiles by index. One entry ends in .html rather than .htm, so each
        // tile's exact file name is checked.
        String[] pages = {"IGNOAPS.htm", "IGNDPS.htm", "IGNWPS.htm", "SSP_OLD_AGE.htm", "SSP_WIDOW.html",
                "SSP_PWDS.htm", "SSP_CWSN.htm", "MRMD.htm", "KANYAABHIBHAWAK.htm", "SSP_OLD_AGE_HOME.htm"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals("file:///android_asset/" + pages[i], url(open(schemes, tiles[i], LoadPageByUrlActivity.class)));
        }
        // The FAQ tile sits on the pension menu itself, not on the schemes screen, so it is opened
        // from home.
        assertEquals("file:///android_asset/faq.html", url(open(home, R.id.llFaqsPension, LoadPageByUrlActivity.class)));
    }

    /**
     * gender and marital are spinner positions, not values. Each pick idles, so visibility rules
     * tied to marital status are applied before the caller continues.
     */
    private static KnowPensionEligibilityActivity eligibilityForm(String age, int gender, int marital) {
        KnowPensionEligibilityActivity e = open(home(), R.id.llEligibilityPension, KnowPensionEligibilityActivity.class);
        type(e, R.id.etAge, age);
        pick(e, R.id.spinSexPensionEligibility, gender);
        pick(e, R.id.spinMaritalStatusPensionEligibility, marital);
        return e;
    }

    @Test
    public void eligibilityListsTheSchemesTheServerComputedWithAmounts() {
        // A 30-year-old disabled (mental, 85%) BPL widow who pays no income tax.
        KnowPensionEligibilityActivity e = eligibilityForm("30", 2, 3);
        answer(e, R.id.rgDisability, true);
        pick(e, R.id.spinDisabilityTypePensionEligibility, 4);
        type(e, R.id.etDisabilityPercent, "85");
        answer(e, R.id.rgBPL, true);
        answer(e, R.id.rgTaxPayee, false);
        answer(e, R.id.rgDestitute, false);
        answer(e, R.id.rgGirlChildOnly, false);
        click(e, R.id.btnSearchSchemes);
        // The request's ProgressDialog also counts as a showing dialog, so the wait skips it until
        // the result dialog replaces it.
        await(() -> dialog() != null && dialog().isShowing() && !(dialog() instanceof ProgressDialog));
        // Each eligible scheme gives two lines, its numbered name and its amount, because rows
        // runs texts over every adapter row.
        assertEquals("1. इंदिरा गांधी राष्ट्रीय निःशक्त पेंशन\n600\n2. सामाजिक सुरक्षा विधवा पेंशन\n600\n"
                + "3. सामाजिक सुरक्षा निःशक्त पेंशन\n600\n4. मानसिक / बहु निःशक्त सहायता (MRMD)\n600\n",
                rows(dialog().findViewById(R.id.lvSchemesEligibleFor)));
    }

    private static String rows(ListView list) {
        // The adapter is only set once the reply has been parsed, so reading the count before this
        // wait would fail on a null adapter.
        await(() -> list.getAdapter() != null);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a fresh row for each position,
            // so no recycled view can mix rows.
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    @Test
    public void eligibilityFormChecksHoldAndNoSchemeSaysNotEligible() {
        // An empty age with gender position 0 and marital position 1 is the incomplete case.
        // Position 1 also hides the girl-child question, while position 2 further down shows it.
        KnowPensionEligibilityActivity e = eligibilityForm("", 0, 1);
        View girlsOnly = e.findViewById(R.id.rgGirlChildOnly);
        assertEquals(View.GONE, girlsOnly.getVisibility()); // not asked of the unmarried
        click(e, R.id.btnSearchSchemes);
        assertEquals(e.getString(R.string.message_check_input), alert());
        ok();

        // 150 passes the required-fields check but fails the age range. The screen then reports
        // message_age and clears the age field.
        type(e, R.id.etAge, "150");
        pick(e, R.id.spinSexPensionEligibility, 1);
        pick(e, R.id.spinMaritalStatusPensionEligibility, 2);
        assertEquals(View.VISIBLE, girlsOnly.getVisibility());
        answer(e, R.id.rgDisability, false);
        click(e, R.id.btnSearchSchemes);
        assertEquals(e.getString(R.string.message_age), alert());
        assertEquals("", text(e, R.id.etAge));
        ok();

        // Disabled: type and percentage are then required, and a percentage over 100 is cleared.
        type(e, R.id.etAge, "30");
        answer(e, R.id.rgDisability, true);
        click(e, R.id.btnSearchSchemes);
        assertEquals(e.getString(R.string.message_check_input), alert());
        ok();
        // The percentage check fires on focus change rather than on the button, so focus moves
        // into the field and then away to the age field to trigger it.
        e.findViewById(R.id.etDisabilityPercent).requestFocus();
        type(e, R.id.etDisabilityPercent, "150");
        e.findViewById(R.id.etAge).requestFocus();
        assertEquals(e.getString(R.string.message_percentage), alert());
        assertEquals("", text(e, R.id.etDisabilityPercent));
        ok();

        // With a valid form and disability answered no, the search completes and ends in
        // pension_not_eligible, not an empty result list.
        answer(e, R.id.rgDisability, false);
        click(e, R.id.btnSearchSchemes);
        assertEquals(e.getString(R.string.pension_not_eligible), alert());
    }

    private static ApplyOnlineForPension profile(String samagraId) {
        ApplyOnlineForPension a = lookup(home(), ApplyOnlineForPension.class, APPLY, samagraId);
        // The profile area only becomes visible once the looked-up member's details are filled in,
        // so this wait marks the end of the lookup.
        await(() -> a.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void applyOnlineLoadsTheProfileAndSubmitsTheRequest() throws Exception {
        // Reset first so the next application number is PA1001 and the new record is last in the
        // stored list.
        server("reset");
        ApplyOnlineForPension a = profile("100300521");
        assertEquals("गोपाल सिंह ठाकुर|40020001|म.न. 7, मुख्य मार्ग, नीमखेड़ी|जनपद पंचायत बैरसिया|भोपाल",
                String.join("|", text(a, R.id.tvMemberName), text(a, R.id.tvFamilyId), text(a, R.id.tvAddress),
                        text(a, R.id.tvLocalBody), text(a, R.id.tvDistrict)));

        // Spinner position 4 is the pension type whose name appears in the success alert.
        pick(a, R.id.spinPensionTypeId, 4);
        type(a, R.id.etMobileNumber, "9826000021");
        click(a, R.id.btnSaveVerification);
        assertEquals("Application submitted successfully for गोपाल सिंह ठाकुर (सामाजिक सुरक्षा वृद्धावस्था पेंशन)."
                + " Application number: PA1001", alert());
        String stored = server("pension");
        // The pattern ends with "}]", so the new application must be the last stored entry. It
        // must carry the member id typed, type id 4, the family id taken from the loaded profile
        // and the mobile number typed.
        assertTrue(stored, stored.matches(".*\"PA1001\",\"memberId\":\"100300521\",\"typeId\":4,.*\"Family_ID\":\"40020001\",.*\"MobileNumber\":\"9826000021\"}]"));
    }

    @Test
    public void applyingForThePensionTheMemberHasIsADuplicateAndSendsNothing() throws Exception {
        ApplyOnlineForPension a = profile("100200301");
        // No reset is needed here: the test compares the stored list before and after the attempt
        // rather than fixed contents, and a duplicate must leave it unchanged.
        String before = server("pension");
        pick(a, R.id.spinPensionTypeId, 1);
        type(a, R.id.etMobileNumber, "9826000001");
        click(a, R.id.btnSaveVerification);
        assertEquals("This is a duplicate entry", alert());
        assertEquals(before, server("pension"));
    }

    @Test
    public void aMissingProfileIsHiddenWithAMessage() {
        ApplyOnlineForPension a = profile("100300521");
        type(a, R.id.etSamagraIdRecord, "12345678"); // no such member: no rows
        click(a, R.id.btnKnowRecord);
        assertEquals("प्रोफाइल उपलब्द नहीं है", alert());
        ok();
        assertEquals(View.GONE, a.findViewById(R.id.scrollView).getVisibility()); // no save of an empty profile
    }

    @Test
    public void anEmptyStatusListShowsOneBlankRow() {
        Activity a = open(home(), STATUS[0], PensionStatusActivity.class);
        ListView list = a.findViewById(R.id.lvPensionStatus);
        // An empty list is set directly, without a request, to check what the adapter renders with
        // no data.
        list.setAdapter(new in.nic.bhopal.mshramsewa.adapter.AdapterPensionStatusList(a, new java.util.ArrayList<>()));
        // Even with no items the adapter yields a row at position 0, and its three TextViews are
        // all empty, giving three blank lines.
        assertEquals("\n\n\n", texts(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void applicationStatusListsTheMembersApplications() {
        PensionStatusActivity s = lookup(home(), PensionStatusActivity.class, STATUS, "100200301");
        assertEquals("इंदिरा गांधी राष्ट्रीय वृद्धावस्था पेंशन\nस्वीकृत\nस्वीकृति आदेश VP/11/2018/0457 (PA0901, 02/05/2018)\n",
                rows(s.findViewById(R.id.lvPensionStatus)));
        assertEquals("रामप्रसाद वर्मा|पुरुष|15/03/1950", text(s, R.id.tvName) + "|" + text(s, R.id.tvGender) + "|" + text(s, R.id.tvDOB));
    }

    @Test
    public void sanctionOrdersListTheOrdersAndTheLinkOpensTheEncodedIds() {
        DownloadSanctionOrderActivity s = lookup(home(), DownloadSanctionOrderActivity.class, ORDERS, "100200411");
        ListView list = s.findViewById(R.id.lvPensionsList);
        assertEquals("इंदिरा गांधी राष्ट्रीय विधवा पेंशन\n600\n100200411\nसावित्री बाई\nम.न. 45, वार्ड 5, रातीखेड़ा\n40010002\n"
                + "VD/11/2018/0112\n03/09/2018\nस्वीकृति आदेश देखें\n", rows(list));

        // The link is clicked on a freshly inflated row that is not attached to the list, so its
        // click handler must work from the row's own data.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvViewSanctionOrder).performClick();
        // district|member|local body|pension id, in Base64 with the newline that Base64.DEFAULT ends with
        String q = Base64.getEncoder().encodeToString("1|100200411|11|7002".getBytes());
        // The query goes after a localhost base address. The Java encoder adds no trailing
        // newline, so one is appended to match what the app loads.
        assertEquals("http://localhost/Pension/ViewSanctionOrder?q=" + q + "\n", url(next(s, LoadPageByUrlActivity.class)));
    }

    @Test
    public void passbookListsPaymentsByMonthEachExpandingToItsDetails() {
        PensionRecordActivity p = lookup(home(), PensionRecordActivity.class, PASSBOOK, "100200301");
        ExpandableListView list = p.findViewById(R.id.expPensionRecord);
        await(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter months = list.getExpandableListAdapter();
        // Group labels start with a running number from 1, so group 0 is "1-July" and group 7 is
        // "8-February".
        assertEquals(8, months.getGroupCount());
        assertEquals("1-July   2018-19|8-February   2018-19", months.getGroup(0) + "|" + months.getGroup(7));

        // Position 0 is the first group header, and an item click on a header expands that group.
        shadowOf(list).performItemClick(0);
        assertTrue(list.isGroupExpanded(0));
        StringBuilder details = new StringBuilder();
        for (int c = 0; c < months.getChildrenCount(0); c++) {
            // Every child of group 0 is flattened in order. The two Indian-number-style values are
            // the account and bank code lines of the payment.
            details.append(texts(months.getChildView(0, c, c == 8, null, list)));
        }
        assertEquals("इंदिरा गांधी राष्ट्रीय वृद्धावस्था पेंशन\n600\n30481234567\nGVBK0001101\nPaid\nPO/11/201807\n"
                + "VP/11/2018/0457\n12/06/2018\nमुख्य कार्यपालन अधिकारी, जनपद पंचायत बैरसिया\n", details.toString());
    }

    @Test
    public void aStoredSamagraIdPrefillsTheLookupScreens() {
        // commit writes synchronously, so the id is stored before any screen opens and reads its
        // default id.
        RuntimeEnvironment.getApplication().getSharedPreferences("PublicUserPreference", Context.MODE_PRIVATE)
                .edit().putString("SamagraId", "100200411").commit();
        PensionHomeActivity home = home();
        // Each lookup screen shows the stored id in its field on open, before any button is
        // pressed.
        assertEquals("100200411", text(open(home, STATUS[0], PensionStatusActivity.class), STATUS[1]));
        assertEquals("100200411", text(open(home, ORDERS[0], DownloadSanctionOrderActivity.class), ORDERS[1]));
        assertEquals("100200411", text(open(home, PASSBOOK[0], PensionRecordActivity.class), PASSBOOK[1]));
    }

    @Test
    public void aShortOrEmptySamagraIdIsRefusedAndCleared() {
        PensionHomeActivity home = home();
        // The three screens in this loop are expected to refuse a seven-digit id and clear their
        // field. The sanction-order screen is checked afterwards with an empty id, and only for
        // the alert.
        int[][] screens = {APPLY, STATUS, PASSBOOK};
        Class<?>[] kinds = {ApplyOnlineForPension.class, PensionStatusActivity.class, PensionRecordActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass turns the raw Class into a Class of an Activity subtype so that lookup's
            // generic bound is met.
            Activity s = lookup(home, kinds[i].asSubclass(Activity.class), screens[i], "1002003");
            assertEquals(home.getString(R.string.message_input_samagra), alert());
            assertEquals("", text(s, screens[i][1]));
            ok();
        }
        lookup(home, DownloadSanctionOrderActivity.class, ORDERS, "");
        assertEquals(home.getString(R.string.message_input_samagra), alert());
    }

    @Test
    public void anIdWithNoRowsSaysSoOnEachLookup() {
        // Eight characters are enough; the server has no member 12345678, and 100300521 has no pension.
        PensionHomeActivity home = home();
        lookup(home, PensionStatusActivity.class, STATUS, "12345678");
        assertEquals("प्रविष्ट की गई समग्र आई.डी. के लिये स्टेटस उपलब्ध नहीं है", alert());
        ok();
        lookup(home, DownloadSanctionOrderActivity.class, ORDERS, "100300521");
        assertEquals(home.getString(R.string.message_no_pension_scheme), alert());
        ok();
        lookup(home, PensionRecordActivity.class, PASSBOOK, "12345678");
        assertEquals("प्रविष्ट की गई समग्र आई.डी. के लिये रिकॉर्ड उपलब्ध नहीं है", alert());
    }

    @Test
    public void aMalformedReplyIsReportedNotShownAsData() {
        PensionHomeActivity home = home();
        // Each parse method is called directly with non-JSON to skip the network. The status and
        // order screens show the raw reply, the passbook shows the JSON exception text, and
        // eligibility falls back to the not-eligible message.
        open(home, STATUS[0], PensionStatusActivity.class).parseAndShowStatus("not json");
        assertEquals("not json", alert());
        ok();
        open(home, ORDERS[0], DownloadSanctionOrderActivity.class).parseAndShowPensions("not json");
        assertEquals("not json", alert());
        ok();
        open(home, PASSBOOK[0], PensionRecordActivity.class).parseAndShowPassbook("not json");
        assertTrue(alert().contains("cannot be converted to JSONObject"));
        ok();
        open(home, R.id.llEligibilityPension, KnowPensionEligibilityActivity.class).parseEligibility("not json");
        assertEquals(home.getString(R.string.pension_not_eligible), alert());
    }
}
