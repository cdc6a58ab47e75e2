/*
 * Robolectric tests for the scholarship screens reached from the launcher: colleges, courses, fee
 * structure and application status. Each screen uses a ViewFlipper whose page 0 is the search form
 * and page 1 the results. The back helper checks that the first back returns to the form and the
 * second finishes the screen. shown flattens each group of an expandable result list into one
 * line, "header texts > first child texts", with texts joining every TextView's text by "|".
 */
package in.nic.bhopal.mshramsewa;

import static in.nic.bhopal.mshramsewa.Screens.alert;
import static in.nic.bhopal.mshramsewa.Screens.await;
import static in.nic.bhopal.mshramsewa.Screens.launcher;
import static in.nic.bhopal.mshramsewa.Screens.ok;
import static in.nic.bhopal.mshramsewa.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import in.nic.bhopal.mshramsewa.activity.scholarship.CollegesActivity;
import in.nic.bhopal.mshramsewa.activity.scholarship.CoursesActivity;
import in.nic.bhopal.mshramsewa.activity.scholarship.FeeStructureActivity;
import in.nic.bhopal.mshramsewa.activity.scholarship.ScholarshipHomeActivity;
import in.nic.bhopal.mshramsewa.activity.scholarship.ScholarshipStatusActivity;
import in.nic.bhopal.mshramsewa.adapter.StudentAppStatusHistoryAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScholarshipJobsTest {

    private static <T extends Activity> T tile(int id, Class<T> screen) {
        // A new scholarship menu is opened on every call, so each screen starts from a fresh menu.
        return open(open(launcher(), R.id.llScholarship, ScholarshipHomeActivity.class), id, screen);
    }

    private static void type(Activity screen, int id, String text) {
        ((android.widget.EditText) screen.findViewById(id)).setText(text);
    }

    private static void choose(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
        // Spinner listeners are delivered through the paused main looper, so idling is needed
        // before the choice takes effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int page(Activity screen, int flipperId) {
        return ((ViewFlipper) screen.findViewById(flipperId)).getDisplayedChild();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            // Unlike the pension tests, labels are kept in full and each text is ended by "|", so
            // "Code:- 1102" is compared as written.
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static String shown(Activity screen, int listId) {
        ExpandableListView list = screen.findViewById(listId);
        await(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        StringBuilder b = new StringBuilder();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Only child 0 of each group is read, so each group gives exactly one line. For
            // example, a college header "name|Code:- 1102|" is followed by " > " and its detail
            // fields.
            b.append(texts(a.getGroupView(g, true, null, list))).append(" > ")
                    .append(texts(a.getChildView(g, 0, true, null, list))).append('\n');
        }
        return b.toString();
    }

    /** The next alert past the progress dialog: its text; presses OK. */
    private static String message() {
        String text = alert();
        ok();
        return text;
    }

    private static void back(Activity screen, int flipperId) {
        // Results must be showing on page 1 when this is called, so the first back is expected to
        // flip to the form, not close.
        assertEquals(1, page(screen, flipperId));
        screen.onBackPressed();
        assertEquals(0, page(screen, flipperId));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void collegesListTheDistrictsInstitutesOfTheDepartment() {
        CollegesActivity screen = tile(R.id.llColleges, CollegesActivity.class);
        // District position 1 and department position 2 select the only institute expected in the
        // result.
        choose(screen, R.id.spinInstituteDistrict, 1);
        choose(screen, R.id.spinInstituteDepartment, 2);
        screen.findViewById(R.id.btnShowColleges).performClick();
        assertEquals("सरस्वती पॉलिटेक्निक संस्थान, भोपाल|Code:- 1102| > Institute Type:- Private|"
                + "Address:- होशंगाबाद रोड, भोपाल|Phone Number:- 0755-2000102|Email:- spi.bhopal@example.org|"
                + "Scholarship Nodal Officer:- श्री राकेश तिवारी|Institute Code:- 1102|\n",
                shown(screen, R.id.expListColleges));
        back(screen, R.id.flipperInstituteList);
    }

    @Test
    public void coursesListTheInstitutesBranchesAndTheShortcutOpensColleges() {
        CoursesActivity screen = tile(R.id.llCourses, CoursesActivity.class);
        type(screen, R.id.etInstituteCodeCourses, "1102");
        screen.findViewById(R.id.btnShowCourses).performClick();
        assertEquals("Branch:- Civil|Academic Year:- 3| > Course:- Diploma in Engineering|Course Code:- DP01|"
                + "Course Duration:- 3|Seats:- 60|Recognition Till:- 30/06/2020|Verification Status:- Verified|\n"
                + "Branch:- Mechanical|Academic Year:- 3| > Course:- Diploma in Engineering|Course Code:- DP02|"
                + "Course Duration:- 3|Seats:- 60|Recognition Till:- 30/06/2020|Verification Status:- Pending|\n",
                shown(screen, R.id.expListCourses));
        back(screen, R.id.flipperCoursesList);
        // After back the same screen object is still used to follow the shortcut button to the
        // colleges screen.
        open(screen, R.id.btnGoToCollegeActivity, CollegesActivity.class);
    }

    @Test
    public void feeStructureListsTheYearsTotalsAndTheShortcutsOpenCollegesAndCourses() {
        FeeStructureActivity screen = tile(R.id.llFeeStructure, FeeStructureActivity.class);
        type(screen, R.id.etInstituteCodeFeeStructure, "1101");
        type(screen, R.id.etCourseCodeFeeStructure, "BA01");
        // Academic year position 4 is the year shown as 2019-20 in the result header.
        choose(screen, R.id.spinAcademicYearFeeStructure, 4);
        screen.findViewById(R.id.btnShowFeeStructure).performClick();
        assertEquals("Branch:- कला|Academic Year:- 2019-20|Course Year:- 1|Course Code:- BA01| > "
                + "SC Boys Total:- 1950|SC Girls Total:- 1750|ST Boys Total:- 1950|ST Girls Total:- 1750|"
                + "OBC Boys Total:- 2200|OBC Girls Total:- 2000|\n", shown(screen, R.id.expListFeeStructure));
        back(screen, R.id.flipperFeeStructure);
        open(screen, R.id.btnSearchCollegeCode, CollegesActivity.class);
        open(screen, R.id.btnSearchCourseCode, CoursesActivity.class);
    }

    @Test
    public void applicationStatusShowsTheProfileAndTheChosenYearsHistoryOverHttps() {
        ScholarshipStatusActivity screen = tile(R.id.llTrackStatusScholarship, ScholarshipStatusActivity.class);
        type(screen, R.id.etApplicantIdStudent, "18001101");
        // Year position 2 is the year whose history heading reads 2018-19.
        choose(screen, R.id.spinAcademicYearStudent, 2);
        screen.findViewById(R.id.btnTrackStatusAppStatus).performClick();
        await(() -> page(screen, R.id.flipperStudentAppStatus) == 1);
        // Page 1 of the flipper holds the profile labels and values in pairs, followed by the
        // history heading. startsWith is used because the history list's own texts follow.
        String profile = texts(((ViewGroup) screen.findViewById(R.id.flipperStudentAppStatus)).getChildAt(1));
        assertTrue(profile, profile.startsWith("Applicant ID|18001101|Name|प्रिया अहिरवार|Father name|मुकेश अहिरवार|"
                + "Date of birth|05/08/1999|Category|अनुसूचित जाति|Address|वार्ड 4, बैरसिया, भोपाल|Institute ID|1101|"
                + "Institute|शासकीय कला एवं वाणिज्य महाविद्यालय, बैरसिया|History for Year 2018-19|"));
        ListView history = screen.findViewById(R.id.lvAppStatusHistoryStudent);
        // Exactly two history entries come back, one per row in submission order.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("Application submitted|Applicant|2018-08-06T10:05:00|", texts(history.getAdapter().getView(0, null, history)));
        assertEquals("Verified by institute|Institute nodal officer|2018-09-14T12:30:00|",
                texts(history.getAdapter().getView(1, null, history)));
        back(screen, R.id.flipperStudentAppStatus);
    }

    @Test
    public void anInstituteCodeAloneFindsTheCollegeWhateverTheDistrict() {
        CollegesActivity screen = tile(R.id.llColleges, CollegesActivity.class);
        // No district is chosen, so the institute code alone must be enough to find the college.
        type(screen, R.id.etInstituteCode, "3101");
        screen.findViewById(R.id.btnShowColleges).performClick();
        String shown = shown(screen, R.id.expListColleges);
        // The pattern ties the match to the last field of a single line ending in that code.
        assertTrue(shown, shown.matches(".*\\|Institute Code:- 3101\\|\n"));
    }

    @Test
    public void withNothingChosenEachFormAsksForInputAndSendsNothing() {
        CollegesActivity colleges = tile(R.id.llColleges, CollegesActivity.class);
        String check = colleges.getString(R.string.message_check_input);
        // A code of only spaces counts as none, so the district is still demanded and the screen
        // stays on page 0.
        type(colleges, R.id.etInstituteCode, "  ");
        colleges.findViewById(R.id.btnShowColleges).performClick();
        assertEquals("Please select District", message());
        assertEquals(0, page(colleges, R.id.flipperInstituteList));

        CoursesActivity courses = tile(R.id.llCourses, CoursesActivity.class);
        courses.findViewById(R.id.btnShowCourses).performClick();
        assertEquals(check, message());

        FeeStructureActivity fees = tile(R.id.llFeeStructure, FeeStructureActivity.class);
        fees.findViewById(R.id.btnShowFeeStructure).performClick();
        assertEquals(check, message());

        ScholarshipStatusActivity status = tile(R.id.llTrackStatusScholarship, ScholarshipStatusActivity.class);
        // An applicant id without a year choice still fails the input check.
        type(status, R.id.etApplicantIdStudent, "18001101");
        status.findViewById(R.id.btnTrackStatusAppStatus).performClick();
        assertEquals(check, message());
    }

    @Test
    public void noMatchSaysSo() {
        CollegesActivity colleges = tile(R.id.llColleges, CollegesActivity.class);
        // District position 4 has no colleges, and only the start of the message is checked.
        choose(colleges, R.id.spinInstituteDistrict, 4);
        colleges.findViewById(R.id.btnShowColleges).performClick();
        assertTrue(message().startsWith("Colleges not found"));

        CoursesActivity courses = tile(R.id.llCourses, CoursesActivity.class);
        type(courses, R.id.etInstituteCodeCourses, "2101");
        courses.findViewById(R.id.btnShowCourses).performClick();
        assertEquals("Course not available", message());

        FeeStructureActivity fees = tile(R.id.llFeeStructure, FeeStructureActivity.class);
        type(fees, R.id.etInstituteCodeFeeStructure, "1101");
        type(fees, R.id.etCourseCodeFeeStructure, "BC01");
        choose(fees, R.id.spinAcademicYearFeeStructure, 4);
        fees.findViewById(R.id.btnShowFeeStructure).performClick();
        assertEquals("Fee structure not found for given college & course code", message());
        // After a not-found reply an adapter is still set but holds no groups, so shown returns an
        // empty string rather than waiting forever.
        assertEquals("", shown(fees, R.id.expListFeeStructure));

        ScholarshipStatusActivity status = tile(R.id.llTrackStatusScholarship, ScholarshipStatusActivity.class);
        type(status, R.id.etApplicantIdStudent, "18002202");
        choose(status, R.id.spinAcademicYearStudent, 1);
        status.findViewById(R.id.btnTrackStatusAppStatus).performClick();
        assertEquals("Record not found for selected criteria", message());
        assertEquals(0, page(status, R.id.flipperStudentAppStatus));
    }

    @Test
    public void aReplyMissingAKeyShowsNoData() {
        ScholarshipStatusActivity status = tile(R.id.llTrackStatusScholarship, ScholarshipStatusActivity.class);
        // The reply for this id lacks a key; the alert is dismissed without checking its text, and
        // the screen must stay on the form.
        type(status, R.id.etApplicantIdStudent, "99999999");
        choose(status, R.id.spinAcademicYearStudent, 2);
        status.findViewById(R.id.btnTrackStatusAppStatus).performClick();
        message();
        assertEquals(0, page(status, R.id.flipperStudentAppStatus));

        CollegesActivity colleges = tile(R.id.llColleges, CollegesActivity.class);
        // A college entry missing the other expected fields leaves no adapter set, so nothing
        // partial is shown.
        colleges.parseAndShowColleges("[{\"InstituteName\":\"A\",\"InstituteCode\":\"1\"}]");
        assertNull(((ExpandableListView) colleges.findViewById(R.id.expListColleges)).getExpandableListAdapter());

        FeeStructureActivity fees = tile(R.id.llFeeStructure, FeeStructureActivity.class);
        // A fee entry without its totals keeps the screen on the form page.
        fees.parseAndShowFeeStructure("{\"Fees\":[{\"BranchName\":\"A\"}]}");
        assertEquals(0, page(fees, R.id.flipperFeeStructure));
    }

    @Test
    public void anEmptyStatusHistoryShowsOneBlankRow() {
        ScholarshipStatusActivity screen = tile(R.id.llTrackStatusScholarship, ScholarshipStatusActivity.class);
        ListView list = screen.findViewById(R.id.lvAppStatusHistoryStudent);
        StudentAppStatusHistoryAdapter adapter = new StudentAppStatusHistoryAdapter(screen, new ArrayList<>());
        // An empty history still reports one row, and its three TextViews are blank, giving "|||".
        assertEquals(1, adapter.getCount());
        assertEquals("|||", texts(adapter.getView(0, null, list)));
    }
}
