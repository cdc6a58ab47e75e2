/*
 * Robolectric tests that start from the launcher screen, tap each home tile and check what the
 * opened screen shows, with answers coming from StubServer. The row, listed and shown helpers turn
 * a ListView's adapter into text for the assertions, and listed waits until an adapter is
 * attached. Tests that stop StubServer restart it in a finally block, so later tests still find it
 * running.
 */
package in.nic.bhopal.mshramsewa;

import static in.nic.bhopal.mshramsewa.Screens.alert;
import static in.nic.bhopal.mshramsewa.Screens.await;
import static in.nic.bhopal.mshramsewa.Screens.launcher;
import static in.nic.bhopal.mshramsewa.Screens.next;
import static in.nic.bhopal.mshramsewa.Screens.ok;
import static in.nic.bhopal.mshramsewa.Screens.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.activity.shramsewa.CircularActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.LoadPageByUrlActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.MainActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.MoreServices;
import in.nic.bhopal.mshramsewa.activity.shramsewa.NewsActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.OrdersActivity;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Builds a row's view through the adapter with no recycled view and joins the text of its
     * direct TextView children, one per line. Nested layouts are not searched, and the cast
     * assumes each row view is a ViewGroup.
     */
    static String row(ListView list, int position) {
        StringBuilder text = new StringBuilder();
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) {
                text.append(((TextView) row.getChildAt(i)).getText()).append('\n');
            }
        }
        return text.toString();
    }

    static ListView listed(android.app.Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // Blocks until an adapter is attached, so the assertions that follow never see a null
        // adapter.
        await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void circularsTileListsTheServersCirculars() {
        CircularActivity screen = open(launcher(), R.id.llCirculars, CircularActivity.class);
        ListView list = listed(screen, R.id.lvCirculars);
        // Two rows are expected from the stub's circulars answer, and the first row must contain
        // all four expected fragments at once.
        assertEquals(2, list.getAdapter().getCount());
        String first = row(list, 0);
        assertTrue(first, first.contains("श्रम विभाग") && first.contains("ID:- 301") && first.contains("05/03/2019")
                && first.contains("ग्राम स्तरीय सर्वे"));
    }

    @Test
    public void ordersTileListsOrdersWithTheIssueDateCutAtT() {
        OrdersActivity screen = open(launcher(), R.id.llOrders, OrdersActivity.class);
        ListView list = listed(screen, R.id.lvOrders);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(row(list, 0), row(list, 0).contains("Issued Date:- 2019-03-12\n"));
        // The third entry has a date with no time part, which checks that the cut leaves a plain
        // date unchanged and that the line still ends right after it.
        assertTrue(row(list, 2), row(list, 2).contains("Issued Date:- 2018-12-05\n")); // a date with no time
    }

    @Test
    public void noticesAndNotificationsTilesListTheNews() {
        MainActivity main = launcher();
        // Both tiles open the same news screen, so the same checks run for each; they check only
        // that the list is not empty and the row prefix.
        for (int tile : new int[]{R.id.llNotices, R.id.llNotifications}) {
            NewsActivity screen = open(main, tile, NewsActivity.class);
            ListView list = listed(screen, R.id.lvNews);
            assertTrue(list.getAdapter().getCount() > 0);
            assertTrue(row(list, 0), row(list, 0).startsWith("News Date:- "));
        }
    }

    @Test
    public void listsShowAnEmptyRowWhenTheServerIsDown() {
        MainActivity main = launcher();
        // The stub is stopped after launch, so only this screen's request fails; the list must
        // then hold exactly one row that shows no circular id from the stub.
        StubServer.stop();
        try {
            ListView list = listed(open(main, R.id.llCirculars, CircularActivity.class), R.id.lvCirculars);
            assertEquals(1, list.getAdapter().getCount());
            assertTrue(row(list, 0), row(list, 0).trim().isEmpty() || !row(list, 0).contains("ID:- 3"));
        } finally {
            StubServer.start();
        }
    }

    /**
     * Uses each item's toString, so it checks the adapter's data rather than the drawn rows.
     */
    static String[] shown(ListView list) {
        ListAdapter adapter = list.getAdapter();
        String[] items = new String[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i).toString();
        }
        return items;
    }

    @Test
    public void moreServicesShowsTheScreensFunctionsTheirChildrenAndOpensTheirPages() {
        MoreServices screen = open(launcher(), R.id.llMoreServices, MoreServices.class);
        ListView list = listed(screen, R.id.lvDynamicFunctions);
        assertArrayEquals(new String[]{"ऑनलाइन सेवाएं", "हेल्पलाइन"}, shown(list));

        // Item 1 opens a page whose WebView loads that function's URL on localhost, while item 0,
        // which has children, replaces the list with them instead of opening a page.
        shadowOf(list).performItemClick(1);
        LoadPageByUrlActivity page = next(screen, LoadPageByUrlActivity.class);
        assertEquals("http://localhost/Pages/Helpline", shadowOf((WebView) page.findViewById(R.id.webViewLoadPage)).getLastLoadedUrl());

        shadowOf(list).performItemClick(0);
        assertArrayEquals(new String[]{"श्रमिक पंजीयन", "आवेदन की स्थिति"}, shown(list));
    }

    @Test
    public void surveyPagesMoreServicesShowsScreenSS3() {
        MoreServices screen = open(launcher(), R.id.llMoreServicesSurvey, MoreServices.class);
        // This tile passes ScreenId SS3 in its intent, and the function list follows that id.
        assertEquals("SS3", screen.getIntent().getStringExtra("ScreenId"));
        assertArrayEquals(new String[]{"सर्वे मार्गदर्शिका", "प्रशिक्षण वीडियो"}, shown(listed(screen, R.id.lvDynamicFunctions)));
    }

    @Test
    public void moreServicesWithNoFunctionsSaysSoAndCloses() {
        // Builds the screen directly without the launcher; screen SS9 is expected to have no
        // functions, so the alert appears and confirming it finishes the screen.
        StubServer.start();
        MoreServices screen = Robolectric.buildActivity(MoreServices.class,
                new Intent().putExtra("ScreenId", "SS9")).setup().get();
        assertEquals("No services available", alert());
        ok();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreServicesWithTheServerDownShowsWhatWasStored() {
        MainActivity main = launcher();
        StubServer.stop();
        try {
            open(main, R.id.llMoreServices, MoreServices.class);
            assertEquals("No services available", alert());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void backupTileCopiesTheDatabaseToExternalStorage() throws Exception {
        MainActivity main = launcher();
        DatabaseHandler db = new DatabaseHandler(main);
        db.getWritableDatabase();
        db.close();
        // Puts a real database file at this path under the data directory, because the backup is
        // compared with that copy byte for byte.
        File where = new File(Environment.getDataDirectory(), "data/" + main.getPackageName() + "/databases/shramicManager");
        where.getParentFile().mkdirs();
        Files.copy(main.getDatabasePath("shramicManager").toPath(), where.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        main.findViewById(R.id.llDBBackUp).performClick();

        File backup = new File(main.getExternalFilesDir(null), "SHRAMIC_DB/shramic_db_backup.sqlite");
        // The backup must land in the app's own external files directory and match the source
        // exactly.
        assertArrayEquals(Files.readAllBytes(where.toPath()), Files.readAllBytes(backup.toPath()));
        // Not in the shared storage's root, which other apps can read.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SHRAMIC_DB").exists());
        // The expected toast text ends with a space, so the match must be exact.
        assertEquals("Exported Successfully ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schemesTileShowsItsDialog() {
        launcher().findViewById(R.id.llSchemes).performClick();
        assertEquals("View clicked", alert());
    }
}
