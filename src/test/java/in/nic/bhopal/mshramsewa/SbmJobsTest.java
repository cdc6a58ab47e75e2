/*
 * Robolectric tests for the sanitation-scheme screens, the Aadhaar seeding screen and the BPL tile
 * opened from the launcher. Before every test the local server is started and its records reset,
 * so submission numbers begin at SBM1001. applyFormFor loads a family's details and waits until
 * the expected account number shows. apply then confirms account and mobile, submits and returns
 * the resulting alert through refusal, which also dismisses it. The tests cover lookups,
 * submissions, the status page URL, input checks on the screen, a missing network and a stopped
 * server.
 */
package in.nic.bhopal.mshramsewa;

import static in.nic.bhopal.mshramsewa.Screens.alert;
import static in.nic.bhopal.mshramsewa.Screens.await;
import static in.nic.bhopal.mshramsewa.Screens.launcher;
import static in.nic.bhopal.mshramsewa.Screens.next;
import static in.nic.bhopal.mshramsewa.Screens.ok;
import static in.nic.bhopal.mshramsewa.Screens.open;
import static in.nic.bhopal.mshramsewa.Screens.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.activity.sbm.ApplyOnlineActivitySBM;
import in.nic.bhopal.mshramsewa.activity.sbm.CheckEligibilityActivity;
import in.nic.bhopal.mshramsewa.activity.sbm.SBMHomeActivity;
import in.nic.bhopal.mshramsewa.activity.sbm.TrackStatusSBM;
import in.nic.bhopal.mshramsewa.activity.shramsewa.AadharAuthentication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SbmJobsTest {

    @Before
    public void freshServerState() throws Exception {
        // Starting and resetting in every test keeps each one independent of records left by
        // another and of the stopped server in the network-error test.
        StubServer.start();
        server("reset");
    }

    private static SBMHomeActivity sbm() {
        return open(launcher(), R.id.llSBM, SBMHomeActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** The alert that follows the progress dialog: the server's reply or the screen's verdict. */
    private static String refusal() {
        // Dismissing with ok clears the alert so the next action's alert can be read; apply relies
        // on this to chain several attempts on one form.
        String message = alert();
        ok();
        return message;
    }

    /** Apply form with the family's detail loaded (the lookup shows no progress). */
    private static ApplyOnlineActivitySBM applyFormFor(String familyId, String account) {
        ApplyOnlineActivitySBM form = open(sbm(), R.id.llApplyOnlineSBM, ApplyOnlineActivitySBM.class);
        type(form, R.id.etSamagraId, familyId);
        form.findViewById(R.id.btnViewDetail).performClick();
        // The account argument doubles as the readiness signal, so it must equal the family's
        // stored account or the wait never succeeds.
        await(() -> text(form, R.id.tvACNumber).equals(account));
        return form;
    }

    private static String apply(ApplyOnlineActivitySBM form, String account, String mobile) {
        type(form, R.id.etConfirmAcNo, account);
        type(form, R.id.etConfirmMobNo, mobile);
        // No idle is done after the click; refusal's call to alert() waits for the reply's alert
        // instead.
        form.findViewById(R.id.btnApplyOnline).performClick();
        return refusal();
    }

    @Test
    public void checkEligibilityShowsTheFamilyAndItsEligibilityAndApplyOpensTheForm() {
        CheckEligibilityActivity screen = open(sbm(), R.id.llEligibilitySBM, CheckEligibilityActivity.class);
        type(screen, R.id.etSamagraId, "30010001");
        screen.findViewById(R.id.btnViewDetail).performClick();
        await(() -> screen.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals("30010001", text(screen, R.id.tvFamilyId));
        assertEquals("भगवान दास अहिरवार", text(screen, R.id.tvHeadName));
        assertEquals("BPL", text(screen, R.id.tvCategory));
        assertEquals("नहीं", text(screen, R.id.tvHasToilet));
        assertEquals("Eligible", text(screen, R.id.tvEligibility));

        screen.findViewById(R.id.btnApplyOnline).performClick();
        // The apply button opens the apply form and finishes the eligibility screen, so it does
        // not stay on the back stack.
        next(screen, ApplyOnlineActivitySBM.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void applyOnlineSubmitsTheConfirmedApplication() throws Exception {
        ApplyOnlineActivitySBM form = applyFormFor("30010001", "10987654321");
        assertEquals("भगवान दास अहिरवार", text(form, R.id.tvHeadName));
        assertEquals("9826100001", text(form, R.id.tvMobileNo));
        ((Spinner) form.findViewById(R.id.spinWorkProgress)).setSelection(2);

        assertEquals("Application submitted successfully for family 30010001. Application number: SBM1001",
                apply(form, "10987654321", "9826100001"));
        String stored = server("sbm");
        // BeneID is not typed anywhere; it comes from the details the form loaded for the family.
        assertTrue(stored, stored.contains("\"Family_ID\":\"30010001\",\"BeneID\":\"300100011\""));
        assertTrue(stored, stored.contains("\"Mobile_Number\":\"9826100001\",\"WorkProgress\":2"));
        assertTrue(stored, stored.contains("\"Account_Number\":\"10987654321\""));
    }

    @Test
    public void trackStatusLoadsTheFamilysStatusPage() {
        TrackStatusSBM screen = open(sbm(), R.id.llTrackStatusSBM, TrackStatusSBM.class);
        type(screen, R.id.etSamagraId, "30010001");
        screen.findViewById(R.id.btnGetStatus).performClick();
        // The status screen builds a public page address with the family id as FID and loads it in
        // its WebView instead of calling the local server.
        assertEquals("http://swachh.mp.gov.in/vertical-timeline/Default.aspx?FID=30010001",
                shadowOf((WebView) screen.findViewById(R.id.webViewLoadPage)).getLastLoadedUrl());
    }

    @Test
    public void aadhaarSeedingSendsTheMembersNumberAndShowsTheReply() throws Exception {
        AadharAuthentication screen = open(launcher(), R.id.llAadharSeeding, AadharAuthentication.class);
        type(screen, R.id.etSamagraIdAadhar, "100200302");
        type(screen, R.id.etAadharNumber, "123412345678");
        screen.findViewById(R.id.btnSeedAadhar).performClick();
        // The reply masks all but the last four digits: 123412345678 becomes eight X characters
        // followed by 5678.
        assertEquals("Aadhaar XXXXXXXX5678 seeded for member कमला बाई वर्मा", alert());
        assertTrue(server("seeding"), server("seeding").contains("\"100200302\":\"123412345678\""));
    }

    @Test
    public void bplTileSaysItIsUnderProcess() {
        launcher().findViewById(R.id.llBPL).performClick();
        assertEquals("Under Process..", alert());
    }

    @Test
    public void sbmTilesOpenNothingWithoutANetwork() {
        SBMHomeActivity home = sbm();
        // With no active network the tile shows an alert and starts no activity, which the null
        // next started activity confirms.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.llEligibilitySBM).performClick();
        assertEquals("Plese check your internet connection", alert());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void idsThatAreNotEightNonZeroDigitsAreRefusedWithoutARequest() {
        SBMHomeActivity home = sbm();
        CheckEligibilityActivity check = open(home, R.id.llEligibilitySBM, CheckEligibilityActivity.class);
        ApplyOnlineActivitySBM form = open(home, R.id.llApplyOnlineSBM, ApplyOnlineActivitySBM.class);
        for (Activity screen : new Activity[]{check, form}) {
            // Empty, seven-digit and all-zero ids are each refused by the screen itself, before
            // any request.
            for (String id : new String[]{"", "3001000", "00000000"}) {
                type(screen, R.id.etSamagraId, id);
                screen.findViewById(R.id.btnViewDetail).performClick();
                assertEquals(id, "Invalid samagra id", refusal());
            }
            // A refused id leaves the details area hidden on both screens.
            assertEquals(View.GONE, screen.findViewById(R.id.scrollView).getVisibility());
        }
        TrackStatusSBM track = open(home, R.id.llTrackStatusSBM, TrackStatusSBM.class);
        // The status screen is only checked for empty and short ids, and its message differs in
        // capitalisation from the other two screens.
        for (String id : new String[]{"", "3001000"}) {
            type(track, R.id.etSamagraId, id);
            track.findViewById(R.id.btnGetStatus).performClick();
            assertEquals(id, "Invalid Samagra Id", refusal());
        }
        // A null last URL shows that no refused id led to a page load.
        assertNull(shadowOf((WebView) track.findViewById(R.id.webViewLoadPage)).getLastLoadedUrl());
    }

    @Test
    public void eligibilityRefusalShowsTheServersMessage() {
        CheckEligibilityActivity screen = open(sbm(), R.id.llEligibilitySBM, CheckEligibilityActivity.class);
        type(screen, R.id.etSamagraId, "30010003");
        screen.findViewById(R.id.btnViewDetail).performClick();
        // Family 30010003 already has an application, and the server's refusal is shown word for
        // word while the details stay hidden.
        assertEquals("Application SBM1000 already submitted for family 30010003", alert());
        assertEquals(View.GONE, screen.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void applyNeedsTheAccountAndMobileConfirmedAndMatching() {
        ApplyOnlineActivitySBM form = applyFormFor("30010001", "10987654321");
        // Checks run in this order: a blank confirmation gives the confirm message, then the
        // account must match the loaded one, then the mobile.
        assertEquals("Please confirm account and mobile number", apply(form, "10987654321", ""));
        assertEquals("Account number not same", apply(form, "10987654322", "9826100001"));
        assertEquals("Mobile number not same", apply(form, "10987654321", "9826100002"));
    }

    @Test
    public void familyWithNoMobileOnRecordTakesAnyTenDigitNumber() throws Exception {
        ApplyOnlineActivitySBM form = applyFormFor("30010004", "10955566677");
        // With no mobile on record a placeholder is shown, so any ten-digit number is accepted,
        // while a six-digit one is refused.
        assertEquals("उपलव्ध नहीं हैं", text(form, R.id.tvMobileNo));
        assertEquals("Incorrect mobile number", apply(form, "10955566677", "982610"));
        assertEquals("Application submitted successfully for family 30010004. Application number: SBM1001",
                apply(form, "10955566677", "9000000004"));
        assertTrue(server("sbm"), server("sbm").contains("\"Mobile_Number\":\"9000000004\""));
    }

    @Test
    public void aadhaarSeedingRefusesABlankIdAndAWrongLengthOnTheScreen() {
        AadharAuthentication screen = open(launcher(), R.id.llAadharSeeding, AadharAuthentication.class);
        EditText aadhaar = screen.findViewById(R.id.etAadharNumber);
        type(screen, R.id.etAadharNumber, "123412345678");
        // The samagra id is checked before the Aadhaar number, so a valid number with a blank id
        // still gets the samagra-id message.
        screen.findViewById(R.id.btnSeedAadhar).performClick();
        assertEquals(screen.getString(R.string.message_input_samagra), refusal());

        type(screen, R.id.etSamagraIdAadhar, "100200302");
        // An 11-digit and a 13-digit number are each rejected by a field error, not an alert, and
        // the field is cleared.
        for (String number : new String[]{"12341234567", "1234123456789"}) {
            type(screen, R.id.etAadharNumber, number);
            screen.findViewById(R.id.btnSeedAadhar).performClick();
            assertEquals("Invalid aadhar number", aadhaar.getError().toString());
            assertEquals("", aadhaar.getText().toString());
        }
    }

    @Test
    public void applyingAfterEditingTheIdSendsTheFamilyWhoseDetailWasConfirmed() throws Exception {
        ApplyOnlineActivitySBM form = applyFormFor("30010001", "10987654321");
        // Editing the id after the details loaded changes nothing sent: the submission still
        // carries family 30010001.
        type(form, R.id.etSamagraId, "30010004");
        assertEquals("Application submitted successfully for family 30010001. Application number: SBM1001",
                apply(form, "10987654321", "9826100001"));
        assertTrue(server("sbm"), server("sbm").contains("\"Family_ID\":\"30010001\",\"BeneID\":\"300100011\""));
    }

    @Test
    public void withTheServerDownEachLookupAndTheSubmissionSaySo() {
        CheckEligibilityActivity check = open(sbm(), R.id.llEligibilitySBM, CheckEligibilityActivity.class);
        ApplyOnlineActivitySBM form = applyFormFor("30010001", "10987654321");
        // The finally block restarts the server, so a failed assertion does not leave it stopped.
        StubServer.stop();
        try {
            type(check, R.id.etSamagraId, "30010001");
            // Both lookups fail with a toast rather than an alert, which is why the test waits for
            // two toasts after the submission's alert.
            check.findViewById(R.id.btnViewDetail).performClick();
            form.findViewById(R.id.btnViewDetail).performClick();
            assertEquals("Network error, please try again", apply(form, "10987654321", "9826100001"));
            await(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.start();
        }
    }
}
