/*
 * Drives Robolectric-built report screens against a backend rule that each test signs into,
 * seeding records into its store and then checking what a screen lists or what the store holds
 * afterwards. Every test builds an activity, waits with idleUntil for the asynchronous loads, and
 * measures and lays out the room spinner because only then does it report a selection that starts
 * the list load. Seeded records go in before signIn and before the activity is built, so the first
 * load already sees them. Attendance records carry today's date as yyyy-MM-dd so the day's query
 * matches them.
 */
package au.com.dortelio.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.dietaryrequirement.DietaryActivity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import au.com.dortelio.ui.report.reports.ReportActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/**
 * Daily room reports: the allergies list shows the children the backend holds with allergies; the
 * attendance page lists the children the backend holds attendances of for the day; a child ticked
 * on a room's attendance page is signed in by the staff member; a nappy change chosen for a child
 * of the room is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest {
    /**
     * JUnit applies this rule around each test; tests reach its store through rule.backend and
     * read stored collections back through rule.stored.
     */
    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void allergiesListShowsChildWithAllergy() throws Exception {
        // Sign-in comes before the activity is built, since the screen loads rooms with the
        // signed-in account as soon as it is set up.
        rule.signIn("staff@example.com", "staff123");
        DietaryActivity activity = Robolectric.buildActivity(DietaryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.dietary_recycler_view);
        // The spinner is laid out only after the rooms have arrived, so its first selection has a
        // room list to act on.
        StandInBackend.idleUntil(() -> activity.rooms != null);
        // The room spinner reports its first selection when laid out, which fills the list.
        View spinner = activity.findViewById(ViewIds.report_list_spn_room);
        // Measure must come before layout; EXACTLY specs give the spinner a fixed non-zero size
        // whatever its layout params say.
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 1000, 100);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);

        assertNotNull(activity.allergies);
        // The seeded data holds exactly one child with an allergy, so the adapter shows one row
        // and the loaded list's first entry is that child.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Mia Jones", activity.allergies.get(0).getName());
    }

    @Test
    public void attendancePageListsChildrenOfTheDay() throws Exception {
        // The record is built field by field; attendancedate is today in the device's default time
        // zone, formatted the way the day's query expects.
        JsonObject day = new JsonObject();
        day.addProperty("centreid", "5f0000000000000000000001");
        day.addProperty("childid", "5f0000000000000000000202");
        day.addProperty("child", "Noah Smith");
        day.addProperty("roomid", "5f0000000000000000000101");
        day.addProperty("attendancedate", android.text.format.DateFormat.format("yyyy-MM-dd", new java.util.Date()).toString());
        day.addProperty("attending", true);
        // Inserted before sign-in so the attendance page's first load finds it.
        rule.backend.store().insert("attendances", day);
        rule.signIn("staff@example.com", "staff123");
        // The extra picks the page ReportActivity shows, keyed by the localized title string; the
        // attendance title puts an AttendancesFragment in the container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("intent_report_page", RuntimeEnvironment.getApplication().getString(R.string.title_attendance));

        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // The fragment is added asynchronously, so the container is polled until it holds one
        // before it is cast.
        StandInBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_container) != null);
        AttendancesFragment page = (AttendancesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        StandInBackend.idleUntil(() -> page.getRoomSpinner().getAdapter() != null);
        // The room spinner reports its first selection ("-", every room) when laid out.
        View spinner = page.getRoomSpinner();
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 1000, 100);
        // The list fills only after the spinner's selection triggers a load, so this waits for the
        // first entries.
        StandInBackend.idleUntil(() -> !page.userList.isEmpty());

        // Every child of the rooms, Noah's the attendance the backend holds.
        assertEquals(4, page.userList.size());
        // Counting by name, not just finding it, also fails if the seeded child is listed twice.
        assertEquals(1, page.userList.stream().filter(child -> "Noah Smith".equals(child.getName())).count());
    }

    @Test
    public void nappyChangeOfChildIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("intent_report_page", RuntimeEnvironment.getApplication().getString(R.string.sytalio_changes));
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        StandInBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_container) != null);
        app.sytalio.report.ReportFragment page = (app.sytalio.report.ReportFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        View spinner = page.getRoomSpinner();
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 1000, 100);
        // Waits for both the adapter and its items, since the adapter is created by the load and
        // may be empty at first.
        StandInBackend.idleUntil(() -> page.userAdapter != null && !page.userAdapter.getItems().isEmpty());
        // The first row is cast to UserEntity, so the page's first item must be a child record.
        au.com.dortelio.entity.UserEntity child = (au.com.dortelio.entity.UserEntity) page.userAdapter.getItems().get(0);
        // The child's nappy menu, as its row opens it; its first choice is picked.
        android.widget.PopupMenu menu = new android.widget.PopupMenu(activity, spinner);
        menu.inflate(R.menu.menu_sytalio_changes_full);

        // The listener is called directly with the child, the page and 0, as the row's menu would
        // call it, using the menu's first item.
        new app.sytalio.report.SytalioChangeMenuListener(child, page, 0).onMenuItemClick(menu.getMenu().getItem(0));

        // The list is fetched once and the wait polls that same object; the assertions then
        // re-read the collection through rule.stored.
        java.util.List<JsonObject> changes = rule.backend.store().list("nappychanges");
        StandInBackend.idleUntil(() -> !changes.isEmpty());
        assertEquals(1, rule.stored("nappychanges").size());
        String stored = rule.stored("nappychanges").get(0).toString();
        // The stored record's text is the failure message, so a mismatch shows what was saved; it
        // must name the first choice, Type 1, and the child's id.
        org.junit.Assert.assertTrue(stored, stored.contains("Type 1") && stored.contains(child.getId()));
    }

    @Test
    public void staffSignsTickedChildIn() throws Exception {
        // Screens.record turns the JSON text into a JsonObject; the date is added afterwards so it
        // is always today's.
        JsonObject day = au.com.dortelio.ui.Screens.record("{\"childid\": \"5f0000000000000000000202\", \"child\": \"Noah Smith\", "
                + "\"roomid\": \"5f0000000000000000000101\", \"attending\": true}");
        day.addProperty("attendancedate", android.text.format.DateFormat.format("yyyy-MM-dd", new java.util.Date()).toString());
        rule.backend.store().insert("attendances", day);
        rule.signIn("staff@example.com", "staff123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("intent_report_page", RuntimeEnvironment.getApplication().getString(R.string.title_attendance));
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        StandInBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_container) != null);
        AttendancesFragment page = (AttendancesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        StandInBackend.idleUntil(() -> page.getRoomSpinner().getAdapter() != null);
        // The spinner reports "All" when laid out; once that list is in, the staff member picks the Nursery.
        android.widget.Spinner spinner = page.getRoomSpinner();
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 1000, 100);
        StandInBackend.idleUntil(() -> !page.userList.isEmpty());
        // Index 1 is the second spinner entry, the Nursery; the spinner is laid out again so it
        // reports the new selection.
        spinner.setSelection(1);
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 1000, 100);
        // The adapter's selectable flag turns true once a single room is shown, which is when rows
        // can be ticked.
        StandInBackend.idleUntil(() -> ((app.attendance2.AttendanceReportAdapter) page.getRecyclerView().getAdapter()).selectable);
        RecyclerView list = page.getRecyclerView();
        // A 1000-pixel-high layout binds view holders for the rows;
        // findViewHolderForAdapterPosition returns null for a row that was never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // Noah's row: the room lists each of its children.
        int noah = 0;
        // Linear search by child name; if Noah is absent the index runs past the list's end and
        // get throws.
        while (!"Noah Smith".equals(((au.com.dortelio.entity.ReportEntity) ((app.attendance2.AttendanceReportAdapter) list.getAdapter()).dataList.get(noah)).getChild())) {
            noah++;
        }
        // Clicking the row's layout ticks the child for sign-in.
        list.findViewHolderForAdapterPosition(noah).itemView.findViewById(R.id.item_attendance_report_ll).performClick();
        // The current adapter and its row count are kept so a later reload can be detected either
        // by a new adapter or by a changed count.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        int rows = shown.getItemCount();

        // The toolbar button opens a confirmation dialog; its positive button sends the sign-in.
        activity.findViewById(R.id.toolbar_btn_video).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits until the inserted record object gains a status field.
        StandInBackend.idleUntil(() -> day.has("status"));
        // Status 1 and signinparent set to the staff member's name show the child was signed in by
        // the signed-in staff account.
        assertEquals(1, rule.stored("attendances").get(0).get("status").getAsInt());
        assertEquals("Sam Staff", rule.stored("attendances").get(0).get("signinparent").getAsString());
        // The room reloads after the sign-in and lists each child once.
        StandInBackend.idleUntil(() -> list.getAdapter() != shown || shown.getItemCount() != rows);
        // The reloaded list has as many rows as before, so the sign-in did not duplicate Noah's
        // row.
        assertEquals(rows, list.getAdapter().getItemCount());
    }
}
