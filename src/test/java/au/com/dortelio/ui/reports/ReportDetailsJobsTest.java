/*
 * Opens each report detail screen on records inserted straight into the backend's store, signs a
 * staff member in, and checks the rows it lists. It also deletes one record through its row button
 * and confirmation dialog, or saves a bottle receipt. Screens load asynchronously, so each step
 * waits with StandInBackend.idleUntil on a visible condition before acting. Views are laid out by
 * hand because a spinner reports its first room, and a recycler makes rows, only once measured.
 * roomList and deleteRow hold the wait, layout and delete sequence shared by the list screens.
 */
package au.com.dortelio.ui.reports;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.rows;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.ui.bottlereceipt.BottleReceiptActivity;
import au.com.dortelio.ui.bottlesdetail.BottleDetailActivity;
import au.com.dortelio.ui.dailyinfodetail.DailyInfoDetailActivity;
import au.com.dortelio.ui.nappydetails.SytalioDetailActivity;
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity;
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity;
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity;
import au.com.dortelio.ui.view.dailyinfoviews.DailyInfoView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

import support.StandInBackend;

/**
 * Report detail screens of the daily room reports: each lists the records the backend holds for
 * the centre (attendance of the week or, after "next", of the next week; daily information,
 * bottles, nappy changes, sleep checks, sunscreen, temperatures); a nappy change, sleep check,
 * sunscreen application or temperature check deleted there leaves the backend; a bottle received
 * for a tagged child is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailsJobsTest {
    /**
     * Child id written into the inserted records and returned by the tag screen, so stored data
     * can be matched against it.
     */
    private static final String AVA = "5f0000000000000000000201";

    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void weeklyAttendanceReportListsChildOfTheWeek() throws Exception {
        Calendar monday = Calendar.getInstance();
        // Moves to Monday of the current week as Calendar counts weeks, then formats it as
        // yyyy-MM-dd to match the record's attendancedate.
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(monday.getTime());
        rule.backend.store().insert("attendances", record("{\"childid\":\"" + AVA
                + "\",\"child\":\"Ava Brown\",\"attendancedate\":\"" + day + "\",\"attending\":true}"));
        rule.signIn("staff@example.com", "staff123");
        AttendanceDetailActivity activity = open(AttendanceDetailActivity.class, intent(AttendanceDetailActivity.class));
        DailyInfoView report = activity.findViewById(ViewIds.attendance_report_view);
        // The room spinner gets its adapter only after the rooms load; laying it out earlier would
        // report no choice.
        StandInBackend.idleUntil(() -> report.roomSpinner.getAdapter() != null);

        layOut(report.roomSpinner);
        StandInBackend.idleUntil(() -> report.detailsLayout.getChildCount() > 0);

        // One row per child listed, so the single attendance record gives exactly one.
        assertEquals(1, report.detailsLayout.getChildCount());
        assertTrue(shows(activity, "Ava Brown"));
    }

    @Test
    public void nextWeekButtonShowsNextWeeksAttendance() throws Exception {
        Calendar nextMonday = Calendar.getInstance();
        nextMonday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // One week after this Monday: a record the current week's report must not show but the
        // next-week button must.
        nextMonday.add(Calendar.WEEK_OF_YEAR, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(nextMonday.getTime());
        rule.backend.store().insert("attendances", record("{\"childid\":\"" + AVA
                + "\",\"child\":\"Ava Brown\",\"attendancedate\":\"" + day + "\",\"attending\":true}"));
        rule.signIn("staff@example.com", "staff123");
        AttendanceDetailActivity activity = open(AttendanceDetailActivity.class, intent(AttendanceDetailActivity.class));
        DailyInfoView report = activity.findViewById(ViewIds.attendance_report_view);
        StandInBackend.idleUntil(() -> report.roomSpinner.getAdapter() != null);
        layOut(report.roomSpinner);
        // This week's report (empty) is asked for and shown.
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for the progress dialog to close means the load has finished; checking the count
        // earlier could pass before any rows arrive.
        StandInBackend.idleUntil(() -> !activity.getProgressDialog().isShowing());
        assertEquals(0, report.detailsLayout.getChildCount());

        activity.findViewById(ViewIds.date_next_prev_imv_right).performClick();
        StandInBackend.idleUntil(() -> report.detailsLayout.getChildCount() > 0);

        // The week label keeps the week's first day as its tag, so after one press it equals the
        // next Monday built above.
        assertEquals(day, activity.findViewById(ViewIds.date_next_prev_tv_week).getTag());
        assertEquals(1, report.detailsLayout.getChildCount());
    }

    @Test
    public void dailyInformationReportListsChildOfTheRoom() throws Exception {
        rule.backend.store().insert("dailyinformation", record("{\"childid\":\"" + AVA
                + "\",\"child\":\"Ava Brown\",\"roomid\":\"5f0000000000000000000101\",\"breakfast\":\"All\"}"));
        rule.signIn("staff@example.com", "staff123");
        DailyInfoDetailActivity activity = open(DailyInfoDetailActivity.class, intent(DailyInfoDetailActivity.class));
        DailyInfoView report = activity.findViewById(ViewIds.daily_info_detail_view);
        StandInBackend.idleUntil(() -> report.roomSpinner.getAdapter() != null);

        layOut(report.roomSpinner);
        StandInBackend.idleUntil(() -> report.detailsLayout.getChildCount() > 0);

        assertEquals(1, report.detailsLayout.getChildCount());
        assertTrue(shows(activity, "Ava Brown"));
    }

    @Test
    public void bottleDetailsListBottlesOfChild() throws Exception {
        rule.backend.store().insert("dailyinformation", record("{\"childid\":\"" + AVA
                + "\",\"child\":\"Ava Brown\",\"bottle\":[{\"amount\":\"120\",\"staff\":\"Sam Staff\",\"bottletime\":\"03:30:00 PM\"}]}"));
        rule.signIn("staff@example.com", "staff123");
        BottleDetailActivity activity = open(BottleDetailActivity.class, intent(BottleDetailActivity.class));

        RecyclerView list = roomList(activity);

        // The child's header row, then its one bottle, given in the afternoon.
        assertEquals(2, list.getAdapter().getItemCount());
        // Index 0 is the child's header row, so index 1 is the bottle record.
        ReportEntity bottle = (ReportEntity) ((app.dialogs.ReportAdapter) list.getAdapter()).dataList.get(1);
        // The stored time, with seconds and a 12-hour clock, is read back and reformatted:
        // 03:30:00 PM becomes 03:30 PM.
        assertEquals("03:30 PM", bottle.getBottleTimeDate().getDateString("hh:mm a"));
    }

    @Test
    public void nappyChangesAreListedUnderEachChildAndOneDeletedLeavesTheBackend() throws Exception {
        JsonObject change = rule.backend.store().insert("nappychanges", record("{\"childid\":\"" + AVA
                + "\",\"child\":\"Ava Brown\",\"changetype\":\"Wet\",\"timestamp\":" + Store.date(System.currentTimeMillis()) + "}"));
        rule.signIn("staff@example.com", "staff123");
        SytalioDetailActivity activity = open(SytalioDetailActivity.class, intent(SytalioDetailActivity.class));
        RecyclerView list = roomList(activity);
        // A header row for each child of the centre, and Ava's one change.
        assertEquals(rule.stored("children").size() + 1, list.getAdapter().getItemCount());

        // Ava's change, under her heading row.
        deleteRow(list, 1, ViewIds.item_sytalio_btn_delete, "nappychanges", change);
    }

    @Test
    public void sleepChecksOfTheRoomsAreListedAndOneDeletedLeavesTheBackend() throws Exception {
        JsonObject sleep = rule.backend.store().insert("sleepchecks", record("{\"childid\":\"" + AVA
                + "\",\"child\":\"Ava Brown\",\"roomid\":\"5f0000000000000000000101\",\"position\":\"Back\","
                + "\"attendancedate\":\"2026-12-16\"}"));
        rule.signIn("staff@example.com", "staff123");
        CalvoTorDetailsActivity activity = open(CalvoTorDetailsActivity.class, intent(CalvoTorDetailsActivity.class));
        RecyclerView list = roomList(activity);
        // The child's heading row, then the check.
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 1 is the check under the heading at 0.
        deleteRow(list, 1, ViewIds.item_sytalio_btn_delete, "sleepchecks", sleep);
        // The check leaves the list; the heading row stays until the list is loaded again.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void sunscreenApplicationsAreListedAndOneDeletedLeavesTheBackend() throws Exception {
        JsonObject applied = rule.backend.store().insert("sunscreens", record("{\"childid\":\"" + AVA
                + "\",\"child\":\"Ava Brown\",\"roomid\":\"5f0000000000000000000101\",\"staff\":\"Sam Staff\"}"));
        rule.signIn("staff@example.com", "staff123");
        SunscreenDetailActivity activity = open(SunscreenDetailActivity.class, intent(SunscreenDetailActivity.class));
        // The room's heading row, then the record.
        assertEquals(2, rows(activity, ViewIds.report_details_recycler_view));

        RecyclerView list = activity.findViewById(ViewIds.report_details_recycler_view);
        // Position 1 is the record under the room's heading at 0.
        deleteRow(list, 1, R.id.item_sunscreen_btn_delete, "sunscreens", applied);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void sunscreenApplicationsOfOneChildShowUnderOneHeading() throws Exception {
        // Each element closes the childid string and opens the child field, so the insert below
        // builds a record with childid, child name and roomid. Noah gets two records and Ava one,
        // which gives two headings with 1 and 2 records under them: 2 + 3 = 5 rows.
        for (String child : new String[] {"5f0000000000000000000202\",\"child\":\"Noah Smith", AVA + "\",\"child\":\"Ava Brown",
                "5f0000000000000000000202\",\"child\":\"Noah Smith"}) {
            rule.backend.store().insert("sunscreens", record("{\"childid\":\"" + child
                    + "\",\"roomid\":\"5f0000000000000000000101\",\"staff\":\"Sam Staff\"}"));
        }
        rule.signIn("staff@example.com", "staff123");
        SunscreenDetailActivity activity = open(SunscreenDetailActivity.class, intent(SunscreenDetailActivity.class));

        // Ava's heading and record, then Noah's heading and his two records.
        assertEquals(5, rows(activity, ViewIds.report_details_recycler_view));
    }

    @Test
    public void temperatureChecksAreListedAndOneDeletedLeavesTheBackend() throws Exception {
        JsonObject check = rule.backend.store().insert("temperatures", record("{\"childid\":\"" + AVA
                + "\",\"child\":\"Ava Brown\",\"roomid\":\"5f0000000000000000000101\",\"temperature\":\"37.9\"}"));
        rule.signIn("staff@example.com", "staff123");
        TemperatureDetailActivity activity = open(TemperatureDetailActivity.class, intent(TemperatureDetailActivity.class));
        // The room's heading row, then the record.
        assertEquals(2, rows(activity, ViewIds.report_details_recycler_view));

        RecyclerView list = activity.findViewById(ViewIds.report_details_recycler_view);
        // Temperature rows carry their delete button under the sunscreen row's id.
        deleteRow(list, 1, ViewIds.item_sunscreen_btn_delete, "temperatures", check);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void bottleReceivedForTaggedChildIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        BottleReceiptActivity activity = open(BottleReceiptActivity.class, intent(BottleReceiptActivity.class));
        // Opens the tag screen; the next started intent is answered below.
        activity.findViewById(R.id.bottle_receipt_edt_child_name).performClick();
        // The tag screen returns the one child picked.
        UserEntity ava = new UserEntity();
        ava.setId(AVA);
        ava.setName("Ava Brown");
        ArrayList<UserEntity> tagged = new ArrayList<>();
        tagged.add(ava);
        // Hands the started activity its result directly, with RESULT_OK and the list of tagged
        // users, as the tag screen's own return would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_tag_people", tagged));
        ((EditText) activity.findViewById(R.id.bottle_receipt_edt_milk_type)).setText("Breast milk");
        ((EditText) activity.findViewById(R.id.bottle_receipt_edt_fridge_time)).setText("2026-12-16 07:30");

        // Saves the receipt; the write is asynchronous, hence the wait on the store.
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        StandInBackend.idleUntil(() -> !rule.backend.store().list("bottlereceipts").isEmpty());

        // Matched as text over all stored receipts, since only one is expected.
        String stored = rule.stored("bottlereceipts").toString();
        assertTrue(stored.contains(AVA));
        assertTrue(stored.contains("Breast milk"));
    }

    private static Intent intent(Class<?> screen) {
        // Explicit intent for one of the app's screens, with no extras.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Waits for the rooms, lays the room spinner out (it then reports its first choice) and waits for the list. */
    private static RecyclerView roomList(Activity activity) throws InterruptedException {
        Spinner spinner = activity.findViewById(ViewIds.report_list_spn_room);
        RecyclerView list = activity.findViewById(ViewIds.report_details_recycler_view);
        // Waits for a non-empty room adapter, since an empty one leaves the spinner no first
        // choice to report.
        StandInBackend.idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        layOut(spinner);
        // The list gets its adapter and rows only after the selected room's records load.
        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Presses the delete button of the list's row at that position, confirms, and waits for the record to leave the backend. */
    private void deleteRow(RecyclerView list, int position, int button, String kind, JsonObject record) throws InterruptedException {
        // A 1000 by 1000 layout makes the view holders that findViewHolderForAdapterPosition
        // needs; an unmeasured list gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
        // Presses the positive button of the dialog that the delete button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the store by the record's id until the delete reaches it, then checks the same
        // through the rule.
        StandInBackend.idleUntil(() -> rule.backend.store().find(kind, Store.idOf(record)) == null);
        assertEquals(null, rule.stored(kind, Store.idOf(record)));
    }

    private static void layOut(View view) {
        // 1000 by 100 is enough for one spinner row, so the spinner lays out and reports its
        // selection.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 100);
    }
}
