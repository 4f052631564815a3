/*
 * Walks a staff member through the report pages the task list opens, records something for a child
 * on each, and follows it to its detail screen to see it listed and deleted. The attendance page
 * is driven through signing in and out, new entries, not attending, reverting and changing rooms.
 * page opens a report page and lays out its room spinner, and nurseryAttendance picks the room at
 * index 1. signTicked, day and position find a child's latest row in the attendance adapter. row,
 * tap and layOut supply bound rows and touches; writes are asynchronous, so every step waits on
 * the store or the page before the next.
 */
package au.com.dortelio.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.calvotor.SleepReportFragment;
import app.resources.ViewIds;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.TaskList;
import au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity;
import au.com.dortelio.ui.bottlesdetail.BottleDetailActivity;
import au.com.dortelio.ui.dailyinfodetail.DailyInfoDetailActivity;
import au.com.dortelio.ui.nappydetails.SytalioDetailActivity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity;
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity;
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity;
import au.com.dortelio.ui.view.dailyinfoviews.DailyInfoView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.StandInBackend;

/**
 * Daily room report pages and their detail lists, from the staff task list: a page lists the
 * room's children; a record made for a child there is listed on the page's detail screen (the
 * page's toolbar button or the task's detail icon), and one deleted there leaves the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRecordsJobsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh rule, signs in
     * through it and reads what it stored.
     */
    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void sleepCheckRecordedForAChildIsListedUnderTheChildAtItsTimeAndDeletedOnItsDetails() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // Cast to the fragment that the sleep-check title opens, to reach its adapter and its time
        // field.
        SleepReportFragment page = (SleepReportFragment) page(R.string.sleep_check);
        RecyclerView children = page.getRecyclerView();
        StandInBackend.idleUntil(() -> page.adapter.getItemCount() > 0);
        // The first listed child's name, used later to find its heading on the details screen.
        String child = ((au.com.dortelio.entity.UserEntity) page.adapter.dataList.get(0)).getName();
        // The time the page's time picker wrote.
        page.getTvSytalio().setText("09:30 AM");

        // Tapping the child's row opens a popup of choices; the first is picked below.
        row(children, 0).performClick();
        // The latest popup's content is a ListView; performItemClick on its first view acts as
        // choosing that option.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);

        List<JsonObject> checks = rule.backend.store().list("sleepchecks");
        StandInBackend.idleUntil(() -> !checks.isEmpty());
        CalvoTorDetailsActivity details = Screens.open(CalvoTorDetailsActivity.class,
                TaskList.tap(rule, R.string.sleep_check, ViewIds.item_listing_imv_2));
        RecyclerView list = roomList(details);
        // The child's heading row, then the check at its time.
        assertTrue(Screens.shows(row(list, 0), child));
        // Row 1 is the check under the child's heading, showing the time set above.
        assertTrue(Screens.shows(row(list, 1), "09:30 AM"));
        // deleteRow waits for all of sleepchecks to empty, which holds because this is its only
        // record.
        deleteRow(list, 1, ViewIds.item_sytalio_btn_delete, "sleepchecks");
    }

    @Test
    public void attendancePageListsTheRoomsChildrenAndOneTickedIsSignedIn() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        AttendancesFragment page = (AttendancesFragment) page(R.string.title_attendance);
        StandInBackend.idleUntil(() -> !page.userList.isEmpty());
        // The staff member picks the Nursery.
        page.getRoomSpinner().setSelection(1);
        layOut(page.getRoomSpinner(), 100);
        // The adapter turns selectable once the room's rows load; ticking earlier would have
        // nothing to act on.
        StandInBackend.idleUntil(() -> ((app.attendance2.AttendanceReportAdapter) page.getRecyclerView().getAdapter()).selectable);
        assertEquals(2, page.userList.size());

        // Ticks the first child; the toolbar's video button then signs ticked children in once the
        // dialog is confirmed.
        row(page.getRecyclerView(), 0).findViewById(R.id.item_attendance_report_ll).performClick();
        page.requireActivity().findViewById(R.id.toolbar_btn_video).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        List<JsonObject> days = rule.backend.store().list("attendances");
        StandInBackend.idleUntil(() -> !days.isEmpty());
        // Status 1 and the picked room's id are what the sign-in stored.
        assertEquals(1, rule.stored("attendances").get(0).get("status").getAsInt());
        assertEquals("5f0000000000000000000101", rule.stored("attendances").get(0).get("roomid").getAsString());
    }

    @Test
    public void childSignedInAndOutOnTheAttendancePageShowsTheEducator() throws Exception {
        AttendancesFragment page = nurseryAttendance();
        String child = page.userList.get(0).getName();

        // Sign-in is done once the reloaded row for the child has a sign-in.
        View row = signTicked(page, child, R.id.toolbar_btn_video, day -> day.getSignIn() != null);
        // The page's in-centre count after one sign-in.
        assertTrue(Screens.shows(page.requireView(), "In Centre: #1"));
        assertTrue(Screens.shows(row.findViewById(R.id.item_attendance_tv_actions), "Signed in by Sam Staff"));

        // The toolbar's library button signs ticked children out.
        row = signTicked(page, child, R.id.toolbar_btn_library, day -> day.getSignOut() != null);
        assertTrue(Screens.shows(row.findViewById(R.id.item_attendance_tv_actions), "Signed out by Sam Staff"));
    }

    @Test
    public void childBackTheSameDayGetsANewEntryToSignInAgain() throws Exception {
        AttendancesFragment page = nurseryAttendance();
        String child = page.userList.get(0).getName();
        signTicked(page, child, R.id.toolbar_btn_video, day -> day.getSignIn() != null);
        View row = signTicked(page, child, R.id.toolbar_btn_library, day -> day.getSignOut() != null);

        // The new-entry button on the signed-out row adds a fresh entry for the child.
        row.findViewById(R.id.item_attendance_btn_new_entry).performClick();
        // position scans from the end, so day finds the newest row: the new entry with no
        // sign-out, not the signed-out one.
        StandInBackend.idleUntil(() -> day(page, child) != null && day(page, child).getSignOut() == null);

        // The child's row again: attending, under their name, waiting to be signed in.
        assertTrue(day(page, child).isAttending());
        assertEquals(null, day(page, child).getSignIn());
    }

    @Test
    public void childAddedToTheDaysAttendanceFromTheirProfileIsListedAsAttending() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        au.com.dortelio.ui.childdetail.ChildDetailActivity profile = Screens.open(au.com.dortelio.ui.childdetail.ChildDetailActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), au.com.dortelio.ui.childdetail.ChildDetailActivity.class)
                        .putExtra("intent_child_details", "5f0000000000000000000201"));
        // Advances the main looper clock by 600 ms so that work the profile posts with a delay
        // runs before layout.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        layOut(profile.getWindow().getDecorView(), 1000);
        android.widget.TextView title = profile.findViewById(ViewIds.toolbar_txt_title);
        // The toolbar title shows the child's name once the profile has loaded.
        StandInBackend.idleUntil(() -> "Ava Brown".contentEquals(title.getText()));
        // Adds the child to the day's attendance; completion is awaited through the store.
        profile.findViewById(R.id.check_detail_imv_add).performClick();
        List<JsonObject> days = rule.backend.store().list("attendances");
        StandInBackend.idleUntil(() -> !days.isEmpty());

        AttendancesFragment page = nurseryAttendance();
        // The attendance page loads from the store, where the profile's entry now is.
        StandInBackend.idleUntil(() -> day(page, "Ava Brown") != null);
        assertTrue(day(page, "Ava Brown").isAttending());
    }

    @Test
    public void childMarkedNotAttendingOnTheAttendancePageIsListedSoUntilReverted() throws Exception {
        AttendancesFragment page = nurseryAttendance();
        String child = page.userList.get(0).getName();

        // The row's not-attending button; the row is found again by name because reloads replace
        // rows.
        row(page.getRecyclerView(), position(page, child)).findViewById(R.id.item_attendance_btn_not_att).performClick();
        StandInBackend.idleUntil(() -> day(page, child) != null && !day(page, child).isAttending());
        // The reloaded page still lists the child, by name, not attending.
        assertTrue(!day(page, child).isAttending());

        // Its revert button undoes it: attending again.
        row(page.getRecyclerView(), position(page, child)).findViewById(R.id.item_attendance_btn_revert_changes).performClick();
        StandInBackend.idleUntil(() -> day(page, child).isAttending());
        assertTrue(day(page, child).isAttending());
    }

    @Test
    public void childMovedToTheKindyFromTheirRowIsListedThereAndNoLongerInTheNursery() throws Exception {
        AttendancesFragment page = nurseryAttendance();
        String child = page.userList.get(0).getName();

        // Opens the change-room dialog, which has its own recycler of rooms.
        row(page.getRecyclerView(), position(page, child)).findViewById(R.id.item_attendance_btn_change_room).performClick();
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        RecyclerView rooms = dialog.findViewById(R.id.dialog_change_room_recycler_view);
        int kindy = 0;
        // Scans the dialog's rows from the top until one shows Kindy; row lays each one out so it
        // can be read.
        while (!Screens.shows(row(rooms, kindy), "Kindy")) {
            kindy++;
        }
        row(rooms, kindy).findViewById(ViewIds.item_room_ll).performClick();
        // Runs the looper and lays the rooms out again after the pick, before update is pressed.
        row(rooms, kindy);
        dialog.findViewById(R.id.dialog_change_room_btn_update).performClick();
        // The reloaded Nursery, which replaces the page's rows, no longer lists the child.
        StandInBackend.idleUntil(() -> position(page, child) < 0);
        assertTrue(position(page, child) < 0);

        // Index 2 is the Kindy; the child must be listed there now, with the room id the move
        // wrote.
        page.getRoomSpinner().setSelection(2);
        layOut(page.getRoomSpinner(), 100);
        StandInBackend.idleUntil(() -> position(page, child) >= 0);
        assertEquals("5f0000000000000000000102", day(page, child).getRoomId());
    }

    @Test
    public void childrenSignedInThisWeekAreCountedOnTheWeeklyAttendanceReport() throws Exception {
        AttendancesFragment page = nurseryAttendance();
        // Ava is signed in; Noah is signed in and then out, and each must count once.
        signTicked(page, "Ava Brown", R.id.toolbar_btn_video, day -> day.getSignIn() != null);
        signTicked(page, "Noah Smith", R.id.toolbar_btn_video, day -> day.getSignIn() != null);
        signTicked(page, "Noah Smith", R.id.toolbar_btn_library, day -> day.getSignOut() != null);
        // The report counts Monday to Friday of the week it opens on: the days signed in go to its Monday (as it finds it), so a
        // weekend's count too.
        java.util.Calendar monday = java.util.Calendar.getInstance();
        monday.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        String first = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(monday.getTime());
        // The predicate writes the Monday into each stored attendance and always returns true.
        // idleUntil therefore ends after one pass, with every record dated to the report's first
        // day.
        StandInBackend.idleUntil(() -> rule.backend.store().list("attendances").stream().allMatch(sheet -> {
            sheet.addProperty("attendancedate", first);
            return true;
        }));

        AttendanceDetailActivity report = Screens.open(AttendanceDetailActivity.class,
                TaskList.tap(rule, R.string.title_attendance, ViewIds.item_listing_imv_2));
        DailyInfoView rows = report.findViewById(ViewIds.attendance_report_view);
        StandInBackend.idleUntil(() -> rows.roomSpinner.getAdapter() != null);
        layOut(rows.roomSpinner, 100);
        // Each name carries its count of days attended, one each; Noah's sign-out adds no second
        // day.
        StandInBackend.idleUntil(() -> Screens.shows(report, "Ava Brown (1)") && Screens.shows(report, "Noah Smith (1)"));
        assertTrue(Screens.shows(report, "Ava Brown (1)") && Screens.shows(report, "Noah Smith (1)"));
    }

    @Test
    public void childTickedInTheKindyTheSpinnersLastRoomIsSignedInAndOut() throws Exception {
        AttendancesFragment page = nurseryAttendance();
        page.getRoomSpinner().setSelection(2);
        layOut(page.getRoomSpinner(), 100);
        StandInBackend.idleUntil(() -> position(page, "Leo Brown") >= 0);

        signTicked(page, "Leo Brown", R.id.toolbar_btn_video, day -> day.getSignIn() != null);
        View row = signTicked(page, "Leo Brown", R.id.toolbar_btn_library, day -> day.getSignOut() != null);
        assertTrue(Screens.shows(row.findViewById(R.id.item_attendance_tv_actions), "Signed out by Sam Staff"));
    }

    /** The staff member's attendance page with the Nursery picked, its children listed. */
    private AttendancesFragment nurseryAttendance() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        AttendancesFragment page = (AttendancesFragment) page(R.string.title_attendance);
        // userList fills as the page loads its children.
        StandInBackend.idleUntil(() -> !page.userList.isEmpty());
        // Index 1 is the Nursery; the Kindy is at index 2.
        page.getRoomSpinner().setSelection(1);
        layOut(page.getRoomSpinner(), 100);
        StandInBackend.idleUntil(() -> ((app.attendance2.AttendanceReportAdapter) page.getRecyclerView().getAdapter()).selectable);
        return page;
    }

    /** Ticks the child's row, signs them in or out with that toolbar button; their row once the reloaded page shows it done. */
    private static View signTicked(AttendancesFragment page, String child, int button,
            java.util.function.Predicate<au.com.dortelio.entity.ReportEntity> done) throws InterruptedException {
        // Ticks the child's row by clicking its inner layout.
        row(page.getRecyclerView(), position(page, child)).findViewById(R.id.item_attendance_report_ll).performClick();
        page.requireActivity().findViewById(button).performClick();
        // Confirms the dialog that the toolbar button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // done is tested on the newest row for the child, after reloads have replaced the rows.
        StandInBackend.idleUntil(() -> day(page, child) != null && done.test(day(page, child)));
        // Found again by name, since a reload can move or replace the row.
        return row(page.getRecyclerView(), position(page, child));
    }

    /** The child's last row of the page's list, or null. */
    private static au.com.dortelio.entity.ReportEntity day(AttendancesFragment page, String child) {
        int position = position(page, child);
        // getSource holds the rows in list order, so the index from position addresses both the
        // source list and the recycler.
        return position < 0 ? null : ((app.attendance2.AttendanceReportAdapter) page.getRecyclerView().getAdapter()).getSource().get(position);
    }

    private static int position(AttendancesFragment page, String child) {
        List<au.com.dortelio.entity.ReportEntity> rows = ((app.attendance2.AttendanceReportAdapter) page.getRecyclerView().getAdapter()).getSource();
        // Searches from the last row down and returns the last match. For rows Ava, Noah, Ava and
        // child Ava it gives 2; no match gives -1.
        int position = rows.size() - 1;
        while (position >= 0 && !child.equals(rows.get(position).getChild())) {
            position--;
        }
        return position;
    }

    @Test
    public void dailyInformationRecordedForTheRoomIsListedWithTheMealOnItsDetails() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        app.report.ReportListFragment page = (app.report.ReportListFragment) page(R.string.daily_info);
        StandInBackend.idleUntil(() -> page.adapter != null && page.adapter.getItemCount() > 0);
        // The meal the filter spinner starts on is the one the details must show as ticked.
        String meal = page.getFilterSpinner().getSelectedItem().toString();

        ((android.widget.CheckBox) page.requireView().findViewById(ViewIds.report_list_cb_all)).setChecked(true);
        page.requireActivity().findViewById(ViewIds.toolbar_btn_right).performClick();

        List<JsonObject> sheets = rule.backend.store().list("dailyinformation");
        StandInBackend.idleUntil(() -> !sheets.isEmpty());
        DailyInfoDetailActivity details = Screens.open(DailyInfoDetailActivity.class,
                TaskList.tap(rule, R.string.daily_info, ViewIds.item_listing_imv_2));
        DailyInfoView report = details.findViewById(ViewIds.daily_info_detail_view);
        StandInBackend.idleUntil(() -> report.roomSpinner.getAdapter() != null);
        layOut(report.roomSpinner, 100);
        StandInBackend.idleUntil(() -> report.detailsLayout.getChildCount() > 0);
        assertTrue(Screens.shows(details, "Ava Brown"));
        // A saved meal shows as the meal name followed by ": yes".
        assertTrue(Screens.shows(details, meal + ": yes"));
    }

    @Test
    public void mealTickedOnAChildsBoxIsRecorded() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        app.report.ReportListFragment page = (app.report.ReportListFragment) page(R.string.daily_info);
        StandInBackend.idleUntil(() -> page.adapter != null && page.adapter.getItemCount() > 0);
        View row = row(page.getRecyclerView(), 0);

        // Sent as a touch through the row, not as a click on the box, so the row's own touch
        // handling decides what the tap does.
        tap(row, row.findViewById(ViewIds.item_report_daily_cb));
        page.requireActivity().findViewById(ViewIds.toolbar_btn_right).performClick();

        // Polls the stored text until a "yes" value appears.
        StandInBackend.idleUntil(() -> rule.backend.store().list("dailyinformation").toString().contains("\"yes\""));
        assertTrue(rule.stored("dailyinformation").toString().contains("\"yes\""));
    }

    @Test
    public void sunscreenAppliedToAChildIsListedAndDeletedOnItsDetails() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        app.report4.ReportFragment page = (app.report4.ReportFragment) page(R.string.sunscreen_application);
        RecyclerView children = page.getRecyclerView();
        StandInBackend.idleUntil(() -> children.getAdapter() != null && children.getAdapter().getItemCount() > 0);

        // A tap on the child's row records the application with no further step.
        row(children, 0).performClick();

        List<JsonObject> applied = rule.backend.store().list("sunscreens");
        StandInBackend.idleUntil(() -> !applied.isEmpty());
        SunscreenDetailActivity details = detailsFromToolbar(page, SunscreenDetailActivity.class);
        // The room's heading row, then the record.
        assertEquals(2, Screens.rows(details, ViewIds.report_details_recycler_view));
        deleteRow(details.findViewById(ViewIds.report_details_recycler_view), 1, R.id.item_sunscreen_btn_delete, "sunscreens");
    }

    @Test
    public void temperatureCheckedForAChildIsListedAndDeletedOnItsDetails() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        app.report5.ReportListFragment page = (app.report5.ReportListFragment) page(R.string.temperature_checks);
        RecyclerView children = page.getRecyclerView();
        StandInBackend.idleUntil(() -> children.getAdapter() != null && children.getAdapter().getItemCount() > 0);
        View row = row(children, 0);

        ((android.widget.EditText) row.findViewById(ViewIds.item_report_edt_bottle)).setText("37.9");
        row.findViewById(ViewIds.item_report_imv_check).performClick();

        List<JsonObject> checks = rule.backend.store().list("temperatures");
        StandInBackend.idleUntil(() -> !checks.isEmpty());
        TemperatureDetailActivity details = detailsFromToolbar(page, TemperatureDetailActivity.class);
        // The room's heading row, then the record.
        assertEquals(2, Screens.rows(details, ViewIds.report_details_recycler_view));
        deleteRow(details.findViewById(ViewIds.report_details_recycler_view), 1, ViewIds.item_sunscreen_btn_delete, "temperatures");
    }

    /** Staff's nappy-change page, with a change recorded for its first child from the child's menu (its first choice). */
    private app.sytalio.report.ReportFragment nappyChangeRecorded() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        app.sytalio.report.ReportFragment page = (app.sytalio.report.ReportFragment) page(R.string.sytalio_changes);
        // Waits for the child list before taking its first child.
        StandInBackend.idleUntil(() -> page.userAdapter != null && !page.userAdapter.getItems().isEmpty());
        au.com.dortelio.entity.UserEntity child = (au.com.dortelio.entity.UserEntity) page.userAdapter.getItems().get(0);
        // Built and inflated here, anchored to the room spinner, only to supply a MenuItem.
        android.widget.PopupMenu menu = new android.widget.PopupMenu(page.requireActivity(), page.getRoomSpinner());
        menu.inflate(R.menu.menu_sytalio_changes_full);
        // Calls the page's menu listener directly with the menu's first item for position 0, as
        // choosing it from the child's menu would.
        new app.sytalio.report.SytalioChangeMenuListener(child, page, 0).onMenuItemClick(menu.getMenu().getItem(0));
        List<JsonObject> changes = rule.backend.store().list("nappychanges");
        StandInBackend.idleUntil(() -> !changes.isEmpty());
        return page;
    }

    @Test
    public void nappyChangeRecordedForAChildIsListedAndDeletedOnItsDetails() throws Exception {
        app.sytalio.report.ReportFragment page = nappyChangeRecorded();
        SytalioDetailActivity details = detailsFromToolbar(page, SytalioDetailActivity.class);
        RecyclerView list = roomList(details);
        // A heading row for each child of the staff member's room (the Nursery's two), and the change under the first.
        assertEquals(3, list.getAdapter().getItemCount());
        deleteRow(list, 1, ViewIds.item_sytalio_btn_delete, "nappychanges");
    }

    @Test
    public void nappyChangeRecordedForAChildShowsInTheChildsPopupOfTheDay() throws Exception {
        app.sytalio.report.ReportFragment page = nappyChangeRecorded();

        // The child's name on their row opens the day's changes.
        row(page.requireView().findViewById(ViewIds.report_list_recycler_view), 0).findViewById(ViewIds.item_report_tv_name).performClick();
        StandInBackend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        RecyclerView popup = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_sytalio_change_recycler_view);
        // Only the one change recorded above.
        assertEquals(1, popup.getAdapter().getItemCount());
    }

    @Test
    public void bottleGivenToAChildIsListedAndDeletedOnItsDetails() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        app.report.bottle.BottleReportFragment page = (app.report.bottle.BottleReportFragment) page(R.string.title_bottle);
        RecyclerView children = page.getRecyclerView();
        StandInBackend.idleUntil(() -> children.getAdapter() != null && children.getAdapter().getItemCount() > 0);
        Spinner amount = row(children, 0).findViewById(ViewIds.item_report_bottle_spn);
        // Index 3 of the amount spinner; laying the spinner out makes it report the choice to the
        // row.
        amount.setSelection(3);
        layOut(amount, 100);

        page.requireActivity().findViewById(ViewIds.toolbar_btn_right).performClick();

        List<JsonObject> sheets = rule.backend.store().list("dailyinformation");
        // A saved bottle adds a bottle array to a daily information sheet.
        StandInBackend.idleUntil(() -> sheets.stream().anyMatch(sheet -> sheet.has("bottle")));
        BottleDetailActivity details = Screens.open(BottleDetailActivity.class,
                TaskList.tap(rule, R.string.title_bottle, ViewIds.item_listing_imv_2));
        RecyclerView list = roomList(details);
        // Each child's heading row, then its bottle.
        assertEquals(2 * rule.stored("dailyinformation").size(), list.getAdapter().getItemCount());
        layOut(list, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.item_bottle_detail_btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete empties the sheet's bottle array but keeps the sheet, so the wait is on an
        // empty array.
        StandInBackend.idleUntil(() -> sheets.stream().anyMatch(sheet -> sheet.getAsJsonArray("bottle").isEmpty()));
        assertEquals(1, rule.stored("dailyinformation").stream().filter(sheet -> sheet.getAsJsonArray("bottle").isEmpty()).count());
    }

    /** The detail screen the page's toolbar button opens. */
    private static <T extends Activity> T detailsFromToolbar(Fragment page, Class<T> screen) {
        page.requireActivity().findViewById(ViewIds.toolbar_btn_right).performClick();
        // Takes the intent that the button started and opens that screen from it.
        return Screens.open(screen, shadowOf(page.requireActivity()).getNextStartedActivity());
    }

    /** The report page the task list's entry of that title opens, its room spinner laid out (it then reports its first choice). */
    private Fragment page(int title) throws InterruptedException {
        // TaskList.tap gives the intent of the task list entry with that title.
        ReportActivity activity = Screens.open(ReportActivity.class, TaskList.tap(rule, title));
        // The page fragment is added to activity_container asynchronously, so the wait comes
        // before reading it.
        StandInBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_container) != null);
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        Spinner spinner = page.requireView().findViewById(ViewIds.report_list_spn_room);
        StandInBackend.idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        // A height of 100 is enough for the spinner to lay out and report its first room.
        layOut(spinner, 100);
        return page;
    }

    /** Waits for the rooms, lays the room spinner out and waits for the list. */
    private static RecyclerView roomList(Activity activity) throws InterruptedException {
        Spinner spinner = activity.findViewById(ViewIds.report_list_spn_room);
        RecyclerView list = activity.findViewById(ViewIds.report_details_recycler_view);
        StandInBackend.idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        layOut(spinner, 100);
        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Presses the delete button of the row at that position, confirms, and waits for the kind to be empty. */
    private void deleteRow(RecyclerView list, int position, int button, String kind) throws InterruptedException {
        layOut(list, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for all records of that kind to go; each calling test has made exactly one.
        StandInBackend.idleUntil(() -> rule.backend.store().list(kind).isEmpty());
        assertTrue(rule.stored(kind).isEmpty());
    }

    /** A finger's tap on that part of the row (a direct child), handed on as the row's touch handling does. */
    private static void tap(View row, View part) {
        // The centre of the part in the row's coordinates; getLeft and getTop are relative to the
        // parent, hence the need for a direct child. For example, a part at left 900 and width 100
        // gives x 950.
        float x = part.getLeft() + part.getWidth() / 2f;
        float y = part.getTop() + part.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the pair reads as a tap
        // and not a drag.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the touch posted, such as the click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The list's row at that position, once scrolled to and laid out. */
    private static View row(RecyclerView list, int position) {
        // Scrolls first so the row at that position gets bound; findViewHolderForAdapterPosition
        // gives null for a row that is not laid out.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        layOut(list, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layOut(View view, int height) {
        // Width is fixed at 1000 while height varies: 100 for spinners, 1000 for lists so that
        // several rows bind.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, height);
    }
}
