/*
 * Robolectric tests drive the survey app end to end. They log in, download a village's families
 * and members, survey a family and a member step by step, and upload to the StubServer. Each test
 * then checks the login preferences, the rows DatabaseHandler returns, or what the server recorded
 * under its uploads. The static helpers build on one another in call order: submitLogin, login and
 * withVillage set the stage; family and saveFamilyStatus cover the family survey; partOne,
 * partOneSaved, survey and surveyMember walk the member survey; upload, uploadFirst, uploaded and
 * field send data and read it back. Tests that read uploads call server("reset") first, so only
 * their own uploads are present.
 */
package in.nic.bhopal.mshramsewa;

import static in.nic.bhopal.mshramsewa.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import in.nic.bhopal.mshramsewa.activity.shramsewa.*;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.models.*;

import java.io.File;
import java.util.List;
import java.util.function.LongSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StubServer;

/**
 * The Robolectric runner simulates Android in the JVM, so activities, dialogs and the main looper
 * can be driven and inspected through their shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {

    /**
     * The alert expected after every successful download, both the one login triggers and a
     * village download.
     */
    static final String SAVED = "सर्वे डाटा डाउनलोड कर आपके एप में सेव कर दिया गया है";
    /**
     * The alert expected after each upload the server accepts.
     */
    static final String NONE_PENDING = "No pending survey found to upload";

    /**
     * Waits for nothing after submitting, so callers read the resulting alert themselves; this
     * lets the same helper test both accepted and refused logins.
     */
    static MainActivity submitLogin(String user, String password) {
        MainActivity main = launcher();
        click(main, R.id.btnLogin);
        // The login button opened a dialog, and the latest dialog is that one, so its fields can
        // be filled.
        Dialog login = dialog();
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSubmitLogin).performClick();
        return main;
    }

    /**
     * These credentials are the ones the server accepts; the first test shows this login stores
     * the user's id 101 and the masters.
     */
    static MainActivity login() {
        MainActivity main = submitLogin("vol_bhopal", "Bhopal@123");
        // Login also downloads panchayats, villages and survey masters, so SAVED is expected
        // before anything else can run.
        assertEquals(SAVED, alert());
        // Dismissing matters: alert() waits for a showing alert, and a still-open old alert would
        // satisfy the next wait at once.
        ok();
        return main;
    }

    /** Village members: picks a panchayat and a village by spinner position. */
    static VillageMembersActivity members(MainActivity main, int panchayat, int village) {
        // next asserts that the menu started VillageMembersActivity and builds the screen with the
        // very intent the menu produced.
        shadowOf(main).clickMenuItem(R.id.menuVillageMembers);
        VillageMembersActivity screen = next(main, VillageMembersActivity.class);
        // Spinner positions are indexes into each adapter; the panchayat is picked before the
        // village so the village list matches it, and picking a village starts that village's
        // download.
        pick(screen, R.id.spinPanchayat, panchayat);
        pick(screen, R.id.spinVillages, village);
        return screen;
    }

    /** Logs in and downloads village 9001 (families 40010001, 40010002). */
    static MainActivity withVillage() {
        // The village pick at positions 1 and 1 starts a download whose SAVED alert is awaited and
        // dismissed here, so callers start with no alert showing.
        MainActivity main = login();
        members(main, 1, 1);
        assertEquals(SAVED, alert());
        ok();
        return main;
    }

    /**
     * Looks up the typed family id; the caller decides what the outcome should be, a profile or an
     * alert.
     */
    static FamilyProfileActivity family(MainActivity main, String familyId) {
        FamilyProfileActivity screen = open(main, R.id.llStartSurvey, FamilyProfileActivity.class);
        type(screen, R.id.etFamilySSSMID, familyId);
        click(screen, R.id.btnGetFamily);
        return screen;
    }

    /**
     * status is a spinner position; in the family test position 1 is stored as statusId 1 with
     * surveyedBy 101 from the login.
     */
    static void saveFamilyStatus(MainActivity main, String familyId, int status) {
        FamilyProfileActivity screen = family(main, familyId);
        pick(screen, R.id.spinFamilyStatus, status);
        click(screen, R.id.btnSaveFamilyStatus);
        assertEquals("परिवार की स्थिति सेव हो गई", alert());
        ok();
    }

    /** Survey page's member tile, a typed samagra id, then the survey's first step. */
    static SurveyPartOneActivity partOne(MainActivity main, String memberId) {
        // The member tile opens the profile screen, and the typed id is looked up before the start
        // button opens the first survey step.
        MemberProfileActivity profile = open(main, R.id.llMemberSurvey, MemberProfileActivity.class);
        type(profile, R.id.etSSSMID, memberId);
        click(profile, R.id.btnGetProfile);
        return open(profile, R.id.btnStartSurvey, SurveyPartOneActivity.class);
    }

    /** The first step saved (available, Aadhaar, mobile, a labour card), occupations downloaded. */
    static SurveyActivity partOneSaved(MainActivity main, String memberId) {
        // Position 1 on the member status leads to the full survey; rbYes reveals the labour card
        // fields filled below.
        SurveyPartOneActivity one = partOne(main, memberId);
        pick(one, R.id.spinMemberStatusSurvey, 1);
        type(one, R.id.etAadharNumberSurvey, "123456789012");
        type(one, R.id.etMobileNumberSurvey, "9826012345");
        click(one, R.id.rbYes);
        pick(one, R.id.spinCardType, 1);
        type(one, R.id.etRegNumCard, "BOCW/11/123");
        type(one, R.id.etIssueDateCare, "01/02/2019");
        SurveyActivity screen = open(one, R.id.btnSavePartOne, SurveyActivity.class);
        Spinner occupations = screen.findViewById(R.id.spinOccupation);
        // The occupations arrive from the server on another thread, so the test waits until the
        // spinner has an adapter holding exactly ten rows before any index into it is picked.
        await(() -> occupations.getAdapter() != null && occupations.getAdapter().getCount() == 10);
        return screen;
    }

    /** ... then the unorganised worker: building worker, mason. */
    static SurveyActivity survey(MainActivity main, String memberId) {
        SurveyActivity screen = partOneSaved(main, memberId);
        // Position 8 and then positions 1 and 1 are stored as occupation 8, major 81, minor 811,
        // as the member survey test asserts; the picks go in this order, each idling the looper
        // first.
        pick(screen, R.id.spinOccupation, 8);
        pick(screen, R.id.spinWorkGroup, 1);
        pick(screen, R.id.spinWorkType, 1);
        return screen;
    }

    /** The whole member survey: benefit 1, skill 2, RFC 1 of 50000, the declaration, 3 photos. */
    static void surveyMember(MainActivity main, String memberId) {
        SurveyActivity screen = survey(main, memberId);
        // Each click list runs in order: save the record, close the section, then answer yes to
        // the next section, so one record each of benefit, skill and RFC is stored.
        click(screen, R.id.rbYes);
        pick(screen, R.id.spinScheme, 1);
        click(screen, R.id.btnSaveScheme, R.id.btnDoneScheme, R.id.rbYesSkills);
        pick(screen, R.id.spinSkillSurvey, 2);
        click(screen, R.id.btnSaveSkills, R.id.btnDoneSkills, R.id.rbYesRFC);
        pick(screen, R.id.spinRFCSurvey, 1);
        type(screen, R.id.etRFCValue, "50000");
        click(screen, R.id.btnSaveRFC, R.id.btnDoneRFC, R.id.cbDeclaration);
        CaptureSurveyImageActivity photos = open(screen, R.id.btnNextToPicture, CaptureSurveyImageActivity.class);
        // Each photo button must start an image-capture intent; the test answers it as the camera
        // would, with a 400 by 300 bitmap in the "data" extra.
        for (int button : new int[]{R.id.btnMemberPhoto, R.id.btnPassbookPhoto, R.id.btnCertificatePhoto}) {
            photos.findViewById(button).performClick();
            Intent camera = shadowOf(photos).getNextStartedActivity();
            assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
            shadowOf(photos).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        }
        // Finishing the survey closes the photo screen, which the isFinishing check proves.
        click(photos, R.id.btnFinishSurvey);
        assertTrue(photos.isFinishing());
    }

    static UploadSurveyActivity upload(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menuUploadSurvey);
        return next(main, UploadSurveyActivity.class);
    }

    /**
     * list is either the member or the family RecyclerView; the first row is built through its
     * adapter and its upload button clicked.
     */
    static void uploadFirst(UploadSurveyActivity screen, int list) {
        row(screen.findViewById(list), 0).findViewById(R.id.btnUploadSurvey).performClick();
    }

    static JsonObject uploaded(String kind, String id) throws Exception {
        // Gson returns null for a missing id here, which lets tests assert that nothing was
        // uploaded.
        return JsonParser.parseString(server("uploads")).getAsJsonObject().getAsJsonObject(kind).getAsJsonObject(id);
    }

    static String field(JsonObject survey, String section, String name) {
        // A missing section or name makes this throw, which fails the test.
        return survey.getAsJsonObject(section).get(name).getAsString();
    }

    static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Setting a selection does not run the listener at once; idling the main looper lets it
        // fire before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Views are clicked in the order given, which the survey sections rely on.
     */
    static void click(Activity screen, int... views) {
        for (int view : views) {
            screen.findViewById(view).performClick();
        }
    }

    /** A RecyclerView row as its adapter makes and binds it. */
    static View row(RecyclerView list, int position) {
        // Rows are created and bound straight from the adapter rather than taken from a laid-out
        // list. Each call therefore returns a fresh view whose listeners are bound for that
        // position.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Several lists reuse tvMemberName for their row text, the families list included.
     */
    static String rowText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvMemberName)).getText().toString();
    }

    /**
     * Counts the adapter's items, so it reflects rows removed after an upload without any layout.
     */
    static int count(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    /** Waits for an alert that is not a progress dialog (those are alerts too) and returns it. */
    @Test
    public void loginStoresTheVolunteerHisVillagesAndTheSurveyMasters() {
        // Login alone, without a village download, must leave the preferences and the master
        // tables filled.
        MainActivity main = login();
        SharedPreferences prefs = main.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
        // Joining the three values shows a missing key as "null" in the failure message.
        assertEquals("101 vol_bhopal 1", prefs.getString("UserId", null) + " "
                + prefs.getString("UserName", null) + " " + prefs.getString("DistrictId", null));
        // A new handler on the same context reads the database login filled: 3 panchayats, 3
        // villages under panchayat 501, 4 schemes, 5 skills and 4 RFC entries.
        DatabaseHandler db = new DatabaseHandler(main);
        assertEquals(3, db.getPanchayats("vol_bhopal").size());
        assertEquals(3, db.getVillages("501").size());
        assertEquals(4, db.getMSRSchemes().size());
        assertEquals(5, db.getMSRSkills().size());
        assertEquals(4, db.getMSRRFC().size());
    }

    @Test
    public void villageMembersDownloadsTheChosenVillagesFamiliesAndMembersAndListsThem() {
        // Downloading village 9001 lists 5 members, yet stores 2 families, so members and families
        // are counted separately.
        VillageMembersActivity screen = members(login(), 1, 1);
        assertEquals(SAVED, alert());
        RecyclerView list = screen.findViewById(R.id.rvMembers);
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(rowText(list, 0).startsWith("1 - रामप्रसाद वर्मा s,d,w/o भैरोलाल वर्मा"));
        assertEquals(2, new DatabaseHandler(screen).getFamilies("9001").size());
    }

    @Test
    public void villagesAndFamiliesScreensListWhatIsStored() {
        // The villages screen lists all 3 of the user's villages, not just the one downloaded.
        MainActivity main = withVillage();
        shadowOf(main).clickMenuItem(R.id.menuVillages);
        ListView villages = next(main, VillagesActivity.class).findViewById(R.id.lvVillages);
        assertEquals(3, villages.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row.
        View first = villages.getAdapter().getView(0, null, villages);
        assertEquals("1:- रातीखेड़ा (9001)", ((TextView) first.findViewById(R.id.tvMemberName)).getText().toString());

        shadowOf(main).clickMenuItem(R.id.menuFamilies);
        FamilyActivity families = next(main, FamilyActivity.class);
        // The families list follows the village spinner; position 1 shows the 2 families of 9001.
        pick(families, R.id.spinVillagesFL, 1);
        RecyclerView list = families.findViewById(R.id.rvFamilies);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1 - Samagra ID - 40010001\n Head - रामप्रसाद वर्मा\n Address - म.न. 12, वार्ड 3, रातीखेड़ा",
                rowText(list, 0));
    }

    @Test
    public void familySurveySavesTheStatusAndListsMembersToSurveyEachOpeningItsProfile() {
        MainActivity main = withVillage();
        // Position 1 stores statusId 1, surveyedBy 101 from the login, and the status label as its
        // remark.
        saveFamilyStatus(main, "40010001", 1);
        Family saved = new DatabaseHandler(main).getSurveyDataFamily("40010001");
        assertEquals("1 101 परिवार उपलब्ध (Available)", saved.statusId + " " + saved.surveyedBy + " " + saved.remark);

        FamilyProfileActivity screen = family(main, "40010001");
        assertTrue(((TextView) screen.findViewById(R.id.tvFamilyProfile)).getText().toString().contains("मुखिया: रामप्रसाद वर्मा"));
        // The family was already given a status, so a second lookup hides that section and lists
        // its 3 members.
        assertEquals(View.GONE, screen.findViewById(R.id.llFamilyStatus).getVisibility());
        RecyclerView list = screen.findViewById(R.id.rvFamilyMembers);
        assertEquals(3, list.getAdapter().getItemCount());
        // The third row's profile button must open that member's profile with the survey start
        // button showing.
        row(list, 2).findViewById(R.id.btnProfile).performClick();
        MemberProfileActivity profile = next(screen, MemberProfileActivity.class);
        assertTrue(((TextView) profile.findViewById(R.id.tvMemberProfile)).getText().toString().startsWith("समग्र आईडी: 100200303\nनाम: सुरेश वर्मा"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnStartSurvey).getVisibility());
    }

    @Test
    public void memberSurveyStoresEachStepsRecordsAndThePhotos() {
        MainActivity main = withVillage();
        surveyMember(main, "100200303");
        DatabaseHandler db = new DatabaseHandler(main);
        // The first pending survey member holds step one's values and the user id 101 as surveyor.
        Member m = db.getSurveyDataMember().get(0);
        assertEquals("100200303 1 123456789012 9826012345 101",
                m.memberID + " " + m.statusId + " " + m.aadhar + " " + m.mobileNumber + " " + m.surveyedBy);
        LaborCard card = db.getSurveyDataCard("100200303");
        assertEquals("BOCW/11/123 1", card.cardNo + " " + card.cardTypeId);
        Occupation o = db.getSurveyDataOccupation("100200303");
        // The occupation row keeps the three spinner picks as ids 8, 81 and 811.
        assertEquals("8 81 811", o.id + " " + o.majorOccuId + " " + o.minorOccuId);
        assertEquals(1, db.getSurveyDataBenefits("100200303").get(0).schemeID);
        assertEquals(2, db.getSurveyDataSkills("100200303").get(0).skillID);
        assertEquals("50000", db.getSurveyDataRFC("100200303").get(0).rfcValue);
        List<Photo> photos = db.getSurveyDataPhoto("100200303");
        assertEquals(3, photos.size());
        // Photos come back in capture order with types 1 to 3, each pointing at a file that is not
        // empty.
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, photos.get(i).photoTypeId);
            assertTrue(new File(photos.get(i).path).length() > 0);
        }
        // The family had 3 members; once one is surveyed, only 2 are left to survey.
        assertEquals(2, db.getMembers("40010001", 1).size());
    }

    @Test
    public void uploadSendsASurveyedMemberAsXmlWithPhotosAndTheServerHoldsIt() throws Exception {
        MainActivity main = withVillage();
        // Reset after withVillage, so the uploads hold only this test's data.
        server("reset");
        saveFamilyStatus(main, "40010001", 1);
        surveyMember(main, "100200303");
        UploadSurveyActivity screen = upload(main);
        assertEquals(1, count(screen, R.id.rvSurveyUS));
        uploadFirst(screen, R.id.rvSurveyUS);
        // After the upload the member leaves the pending list, and the server holds its family,
        // member, occupation, labour card, RFC and three photo parts in order.
        assertEquals(NONE_PENDING, alert());
        assertEquals(0, count(screen, R.id.rvSurveyUS));

        JsonObject survey = uploaded("members", "100200303");
        assertEquals("40010001 123456789012 811 BOCW/11/123", field(survey, "Family", "familyID") + " "
                + field(survey, "Member", "aadhar") + " " + field(survey, "Occupation", "minorOccuId") + " "
                + field(survey, "LaborCard", "cardNo"));
        assertEquals("50000", survey.getAsJsonArray("RFCs").get(0).getAsJsonObject().get("rfcValue").getAsString());
        assertEquals("[\"memberPhoto\",\"passBookPhoto\",\"certificatePhoto\"]", survey.get("photoParts").toString());
    }

    @Test
    public void withNoMemberPendingSurveyedFamiliesAreListedAndUploadedAlone() throws Exception {
        MainActivity main = withVillage();
        server("reset");
        // Only a family status is saved, so no member is pending and the upload screen flips to
        // its second child, the family list.
        saveFamilyStatus(main, "40010002", 2);
        UploadSurveyActivity screen = upload(main);
        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.flipperUS)).getDisplayedChild());
        assertTrue(rowText(screen.findViewById(R.id.rvFamilySurveyUS), 0).startsWith("1 - Samagra ID - 40010002 , Status - 2"));
        uploadFirst(screen, R.id.rvFamilySurveyUS);
        assertEquals(NONE_PENDING, alert());
        JsonObject survey = uploaded("families", "40010002");
        assertEquals("2", field(survey, "Family", "statusId"));
        // A family upload carries the family section without any member section.
        assertFalse(survey.has("Member"));
    }

    @Test
    public void loginWithoutAPasswordOrWithAWrongOneIsRefusedAndStoresNothing() {
        // An empty password is refused before login; a wrong one is refused by the server.
        submitLogin("vol_bhopal", "");
        assertEquals("Please enter user name and password", alert());
        ok();
        MainActivity main = submitLogin("vol_bhopal", "Bhopal@12");
        assertEquals("Invalid user name or password", alert());
        assertNull(main.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).getString("UserId", null));
        DatabaseHandler db = new DatabaseHandler(main);
        // Refused logins leave one panchayat and one scheme, fewer than the 3 and 4 a successful
        // login stores.
        assertEquals("1 1", db.getPanchayats("vol_bhopal").size() + " " + db.getMSRSchemes().size());
    }

    @Test
    public void aVillageDownloadIsRefusedWhileOneDownloadedMemberIsStillToSurvey() {
        MainActivity main = login();
        // Positions 2 and 1 pick village 9003, for which the server has no families.
        members(main, 2, 1);
        assertEquals("No family found for village 9003", alert());
        ok();
        VillageMembersActivity screen = members(main, 1, 1);
        assertEquals(SAVED, alert());
        ok();
        DatabaseHandler db = new DatabaseHandler(main);
        // 9001 holds 5 members; marking four surveyed leaves 100200412 pending, which is enough to
        // refuse the next village.
        for (String id : new String[]{"100200301", "100200302", "100200303", "100200411"}) {
            db.updateMemberSurveyed(id);
        }
        pick(screen, R.id.spinVillages, 2);
        assertEquals("पूर्व में डाउनलोड किये गये सदस्यों का सर्वे पूर्ण नहीं हुआ है, सर्वे कर अपलोड करें", alert());
        ok();
        // The refused download stored no families for 9002.
        assertEquals(0, db.getFamilies("9002").size());

        db.updateMemberSurveyed("100200412");
        // Reselecting the same position would not fire the listener, so the spinner goes to 0 and
        // back to 2.
        pick(screen, R.id.spinVillages, 0);
        pick(screen, R.id.spinVillages, 2);
        assertEquals(SAVED, alert());
        // With no member pending, 9002's download succeeds and lists 3 members.
        assertEquals(3, count(screen, R.id.rvMembers));
    }

    @Test
    public void screensAskForADownloadWhenWhatTheyNeedIsNotStored() {
        // No login, so nothing is stored; each of the three screens shows its own alert and
        // finishes itself.
        MainActivity main = launcher();
        int[] menus = {R.id.menuVillageMembers, R.id.menuVillages, R.id.menuFamilies};
        Class<?>[] screens = {VillageMembersActivity.class, VillagesActivity.class, FamilyActivity.class};
        String[] messages = {"डेटाबेस को अपडेट करें ", "सर्वे डाटा डाउनलोड करें", "एप में सर्वे डाटा नहीं है, डाटा डाउनलोड करें"};
        for (int i = 0; i < 3; i++) {
            shadowOf(main).clickMenuItem(menus[i]);
            Activity screen = next(main, screens[i].asSubclass(Activity.class));
            assertEquals(messages[i], alert());
            ok();
            assertTrue(screen.isFinishing());
        }
        // Lookups of a family or a member that is not stored show an alert, and the survey start
        // button stays hidden.
        family(main, "40010001");
        assertEquals("इस समग्र आईडी का परिवार एप में नहीं है, डाटा डाउनलोड करें", alert());
        ok();
        MemberProfileActivity profile = open(main, R.id.llMemberSurvey, MemberProfileActivity.class);
        type(profile, R.id.etSSSMID, "100200301");
        click(profile, R.id.btnGetProfile);
        assertEquals("इस समग्र आईडी का सदस्य एप में नहीं है, डाटा डाउनलोड करें", alert());
        assertEquals(View.GONE, profile.findViewById(R.id.btnStartSurvey).getVisibility());
    }

    @Test
    public void partOneRefusesAnAadhaarNotOfTwelveAndAMobileNotFrom7To9AndSavesNothing() {
        MainActivity main = withVillage();
        SurveyPartOneActivity screen = partOne(main, "100200301");
        pick(screen, R.id.spinMemberStatusSurvey, 1);
        EditText aadhaar = screen.findViewById(R.id.etAadharNumberSurvey), mobile = screen.findViewById(R.id.etMobileNumberSurvey);
        // An 11-digit Aadhaar sets an error and clears the field.
        aadhaar.setText("12345678901");
        mobile.setText("9826012345");
        click(screen, R.id.btnSavePartOne);
        assertEquals("Invalid aadhar number", String.valueOf(aadhaar.getError()));
        assertEquals("", aadhaar.getText().toString());
        aadhaar.setText("123456789012");
        // A mobile number starting with 6 is refused, while numbers starting with 9 pass in the
        // other tests.
        mobile.setText("6826012345");
        click(screen, R.id.btnSavePartOne);
        assertEquals("Invalid mobile number", String.valueOf(mobile.getError()));
        // Neither refusal starts the next step or stores a survey member.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(new DatabaseHandler(main).getSurveyDataMember().isEmpty());
    }

    @Test
    public void photosWaitForTheDeclarationAfterNoToBenefitsSkillsAndRfc() {
        SurveyActivity screen = survey(withVillage(), "100200301");
        // Child 1 of each radio group is the second option; after all three, the declaration
        // appears.
        for (int group : new int[]{R.id.rgSchemes, R.id.rgSkillsSurvey, R.id.rgRFCSurvey}) {
            ((ViewGroup) screen.findViewById(group)).getChildAt(1).performClick();
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llDeclaration).getVisibility());
        click(screen, R.id.btnNextToPicture);
        // Without the tick, the photo screen is refused; after it, open asserts the photo screen
        // starts.
        assertEquals("घोषणा विकल्प को टिक करें", alert());
        ok();
        assertNull(shadowOf(screen).getNextStartedActivity());
        ((CheckBox) screen.findViewById(R.id.cbDeclaration)).setChecked(true);
        open(screen, R.id.btnNextToPicture, CaptureSurveyImageActivity.class);
    }

    @Test
    public void aSecondUploadOfAMemberIsRefusedAsAViolationAndDeletedLocally() throws Exception {
        MainActivity main = withVillage();
        server("reset");
        String[] replies = {NONE_PENDING, "Survey already upload, deleting from database"};
        // The same member is surveyed twice: the first upload is accepted and the second refused
        // with the second reply.
        for (String reply : replies) {
            SurveyPartOneActivity screen = partOne(main, "100200411");
            // Position 3 stores only the status through its own save button.
            pick(screen, R.id.spinMemberStatusSurvey, 3); // migrated: the status alone is saved
            click(screen, R.id.btnMemberStatusSurvey);
            uploadFirst(upload(main), R.id.rvSurveyUS);
            assertEquals(reply, alert());
            ok();
        }
        // The refused second upload removes the local survey, while the server keeps the first
        // one's statusId 3.
        assertTrue(new DatabaseHandler(main).getSurveyDataMember().isEmpty());
        assertEquals("3", field(uploaded("members", "100200411"), "Member", "statusId"));
    }

    @Test
    public void aFamilyUploadWithTheNetworkDownIsRefusedAndSendsNothing() throws Exception {
        MainActivity main = withVillage();
        server("reset");
        saveFamilyStatus(main, "40010001", 1);
        UploadSurveyActivity screen = upload(main);
        // Clearing the active network makes the upload screen refuse before sending.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        uploadFirst(screen, R.id.rvFamilySurveyUS);
        assertEquals("Please check your internet connection", alert());
        // Nothing reaches the server and the family row stays listed for a later try.
        assertNull(uploaded("families", "40010001"));
        assertEquals(1, count(screen, R.id.rvFamilySurveyUS));
    }

    @Test
    public void anOccupationRemarkWithXmlCharactersReachesTheServerAsTyped() throws Exception {
        MainActivity main = withVillage();
        server("reset");
        SurveyActivity screen = partOneSaved(main, "100200302");
        pick(screen, R.id.spinOccupation, 7); // homemaker: a remark, no work group
        // The remark holds &, <, > and both quote marks, which XML must escape; the server must
        // return it exactly as typed.
        String remark = "सिलाई & <कढ़ाई> \"घर\" 'से'";
        type(screen, R.id.etOccuRemark, remark);
        // Saving a remark finishes the survey screen without photos; the occupation is stored as
        // id 7 with major 0.
        click(screen, R.id.btnSaveRemark);
        assertTrue(screen.isFinishing());
        uploadFirst(upload(main), R.id.rvSurveyUS);
        assertEquals(NONE_PENDING, alert());
        JsonObject survey = uploaded("members", "100200302");
        assertEquals(remark + " 7 0", field(survey, "Occupation", "remark") + " "
                + field(survey, "Occupation", "id") + " " + field(survey, "Occupation", "majorOccuId"));
    }

    @Test
    public void databaseKeepsPendingCountsAndSurveyRowsAsTheScreensNeed() {
        // Works on the database directly with two families, in villages 9 and 8, and three
        // members.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.insertFamily(new Gson().fromJson("[{familyID:'1',vwID:'9'},{familyID:'2',vwID:'8'}]",
                new TypeToken<List<Family>>() { }.getType()));
        List<Member> members = new Gson().fromJson("[{memberID:'11',familyID:'1'},{memberID:'12',familyID:'1'},"
                + "{memberID:'21',familyID:'2'}]", new TypeToken<List<Member>>() { }.getType());
        db.insertMember(members);
        db.updateMemberSurveyed("11");
        db.updateMemberSurveyed("21");
        // Members 11 and 21 are marked surveyed, so only 12 is pending.
        assertEquals(1, db.getPendingMembersForSurvey());
        // Mode 1 takes a family id and skips surveyed members; mode 2 with "9", family 1's
        // village, returns both 11 and 12.
        assertEquals("12", db.getMembers("1", 1).get(0).memberID);
        assertEquals(1, db.getMembers("1", 1).size());
        assertEquals(2, db.getMembers("9", 2).size());

        db.insertSurveyMember(members.get(0));
        // After this call member 11 is no longer returned, so only 12 remains as a pending survey.
        db.updateSurveyDataMember("11");
        db.insertSurveyMember(members.get(1));
        assertEquals("12", db.getSurveyDataMember().get(0).memberID);
        assertEquals(1, db.getSurveyDataMember().size());

        Photo photo = new Photo();
        photo.memberId = "12";
        photo.photoTypeId = 1;
        // The same Photo object is stored twice with one member and type; one row remains, holding
        // the later path "/b.jpg".
        for (String path : new String[]{"/a.jpg", "/b.jpg"}) {
            photo.path = path;
            db.insertSurveyPhoto(photo);
        }
        assertEquals("/b.jpg", db.getSurveyDataPhoto("12").get(0).path);
        assertEquals(1, db.getSurveyDataPhoto("12").size());
    }

    @Test
    public void aFailedOccupationWorkGroupOrWorkTypeDownloadStopsTheProgressSaysSoAndIsDownloadedAgain() {
        MainActivity main = withVillage();
        // Counts showing progress dialogs, so the test can check that each failure leaves as many
        // as before.
        LongSupplier progress = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog && d.isShowing()).count();
        long shown = progress.getAsLong();
        // With the server stopped, each request fails; the finally block restarts it for the last
        // step and for later tests.
        StubServer.stop();
        try {
            SurveyPartOneActivity one = partOne(main, "100200301");
            pick(one, R.id.spinMemberStatusSurvey, 1);
            type(one, R.id.etAadharNumberSurvey, "123456789012");
            type(one, R.id.etMobileNumberSurvey, "9826012345");
            SurveyActivity screen = open(one, R.id.btnSavePartOne, SurveyActivity.class);
            DatabaseHandler db = new DatabaseHandler(main);
            // SurveyActivity's onCreate has already sent the occupations request, so the first
            // step only has to observe its failure.
            Runnable[] steps = {() -> { }, screen::getWorkGroup, screen::getWorkType}; // the first: onCreate's request
            for (int i = 0; i < steps.length; i++) {
                if (i > 0) { // the later steps run with the occupations stored and the chain's progress showing
                    db.insertOccupations(new Gson().fromJson("[{id:8,occuNameHi:'x'}]", new TypeToken<List<Occupation>>() { }.getType()));
                    // The later requests are called directly, so the test opens the progress the
                    // chain would have open and expects the failure to close it.
                    screen.showProgress(screen, "...");
                }
                steps[i].run();
                assertEquals("संभवता इन्टरनेट धीमा है, पुनः प्रयास करें", alert());
                ok();
                // Each failure shows the retry alert, closes its progress and leaves the
                // occupation table at one row.
                assertEquals(shown, progress.getAsLong());
                assertEquals(1, db.getOccupations().size());
            }
        } finally {
            StubServer.start();
        }
        // With the server back, the occupations are downloaded again and the whole survey path
        // works.
        survey(main, "100200302");
    }

    @Test
    public void aVersionOneDatabaseIsUpgradedInPlace() {
        Context app = RuntimeEnvironment.getApplication();
        // Builds a version 1 database under the handler's file name, each of the five tables
        // holding only an id column.
        SQLiteDatabase old = app.openOrCreateDatabase("shramicManager", Context.MODE_PRIVATE, null);
        for (String table : new String[]{"msrTables", "msrTableValues", "occupation", "workGroup", "workType"}) {
            old.execSQL("CREATE TABLE " + table + "(id INTEGER PRIMARY KEY)");
        }
        old.setVersion(1);
        old.close();
        // Opening the handler upgrades that file; inserting and reading work groups proves the new
        // columns exist.
        DatabaseHandler db = new DatabaseHandler(app);
        db.insertWorkGroups(new Gson().fromJson("[{workGroupId:81,workGroupName:'x',occuId:8}]", new TypeToken<List<WorkGroup>>() { }.getType()));
        // The inserted group is read back at index 1 of occupation 8's list.
        assertEquals(81, db.getWorkGroups(8).get(1).workGroupId);
    }
}
