/*
 * Seeds today's time sheets into the backend the rule starts, signs in as staff or admin, and
 * checks that the staff and weekly time-sheet screens list them. It then checks that a check-in
 * made from an admin's row menu, from tapping one's own row, or from the centre check-in screen
 * reaches the stored sheet or the admin's view. Pager pages and lists fill only on layout, so
 * laidOutShows measures and lays out the window before each text search, and listShowing picks the
 * day's list from the pages the pager keeps beside it.
 */
package au.com.dortelio.ui.timesheets;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.timesheet.RosterTimeSheetAdapter;
import au.com.dortelio.smartplayel.R;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowPopupMenu;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.centercheckin.QuaneRiaActivity;
import au.com.dortelio.ui.myweeklytimesheets.MyWeeklyTimeSheetsActivity;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import au.com.dortelio.ui.TaskList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Time sheets: today's page lists the time sheets the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class TimeSheetsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void staffTimeSheetsShowTodaysSheet() throws Exception {
        // timeSheetOf needs the signed-in user's id, so it takes the user that signIn returns; the
        // sheet is inserted before the screen opens so that the first load finds it.
        timeSheetOf(rule.signIn("staff@example.com", "staff123"));

        Activity activity = open(StaffTimeSheetsActivity.class, new Intent(RuntimeEnvironment.getApplication(), StaffTimeSheetsActivity.class));

        StandInBackend.idleUntil(() -> laidOutShows(activity, "Sam Staff"));
        // The check is repeated after the wait because idleUntil gives up silently when its 10 s
        // run out.
        assertTrue(laidOutShows(activity, "Sam Staff"));
    }

    @Test
    public void myWeeklyTimeSheetsShowThisWeeksSheet() throws Exception {
        timeSheetOf(rule.signIn("staff@example.com", "staff123"));

        Activity activity = open(MyWeeklyTimeSheetsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWeeklyTimeSheetsActivity.class));

        StandInBackend.idleUntil(() -> laidOutShows(activity, "Sam Staff"));
        assertTrue(laidOutShows(activity, "Sam Staff"));
    }

    @Test
    public void adminSeesEveryStaffSheetAndChecksOneIn() throws Exception {
        // The returned record is the store's live object; it is polled below to see when the
        // check-in is written.
        JsonObject sam = rosteredSheet("5f0000000000000000000302", "Sam Staff");
        rosteredSheet("5f0000000000000000000303", "Max Maintenance");
        rule.signIn("admin@example.com", "admin123");
        Activity activity = open(StaffTimeSheetsActivity.class, TaskList.tap(rule, R.string.staff_time_sheets));
        StandInBackend.idleUntil(() -> laidOutShows(activity, "Sam Staff") && laidOutShows(activity, "Max Maintenance"));
        assertTrue(laidOutShows(activity, "Max Maintenance"));

        // Sam's row: its check-in menu, and the time picked in the picker it opens.
        RecyclerView rows = listShowing(activity.getWindow().getDecorView(), "Sam Staff");
        // Starts from the first row and keeps the last child whose text contains the name, so row
        // is Sam's even though the list also holds Max's sheet.
        View row = rows.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (viewShows(rows.getChildAt(i), "Sam Staff")) {
                row = rows.getChildAt(i);
            }
        }
        row.findViewById(R.id.item_time_sheet_imv_select_child).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the menu's first item, as a tap on that
        // item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // Only hour and minute are set on today's calendar, so picking 7 and 5 must be stored as
        // "07:05".
        Calendar picked = Calendar.getInstance();
        picked.set(Calendar.HOUR_OF_DAY, 7);
        picked.set(Calendar.MINUTE, 5);
        ((RosterTimeSheetAdapter) rows.getAdapter()).listConfig.dateSelectListener.onDateSelected(picked.getTime());

        StandInBackend.idleUntil(() -> sam.has("checkintime"));
        // Sam's sheet was inserted first, so it is entry 0; a count of 2 shows the check-in
        // updated that sheet rather than adding one.
        assertEquals("07:05", rule.stored("timesheets").get(0).get("checkintime").getAsString());
        assertEquals(2, rule.stored("timesheets").size());
    }

    @Test
    public void tappingMyTodaysSheetChecksMeIn() throws Exception {
        JsonObject mine = rosteredSheet("5f0000000000000000000302", "Sam Staff");
        rule.signIn("staff@example.com", "staff123");
        Activity activity = open(MyWeeklyTimeSheetsActivity.class, TaskList.option(rule, R.string.my_weekly_timesheets));
        StandInBackend.idleUntil(() -> laidOutShows(activity, "Sam Staff"));
        RecyclerView rows = listShowing(activity.getWindow().getDecorView(), "Sam Staff");

        // Tapping one's own row of today must check in only: the record gains checkintime but no
        // checkouttime.
        rows.getChildAt(0).performClick();

        StandInBackend.idleUntil(() -> mine.has("checkintime"));
        assertTrue(rule.stored("timesheets").get(0).has("checkintime"));
        assertFalse(rule.stored("timesheets").get(0).has("checkouttime"));
    }

    @Test
    public void educatorsCentreCheckInShowsOnTheAdminsTimeSheets() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity checkIn = open(QuaneRiaActivity.class, TaskList.tap(rule, R.string.centre_check_in));
        View submit = checkIn.findViewById(R.id.centre_check_in_btn_submit);
        // Waits until submit is visible before tapping it, then waits until it turns selected,
        // which the test takes as the check-in being answered.
        StandInBackend.idleUntil(() -> submit.getVisibility() == View.VISIBLE);
        submit.performClick();
        StandInBackend.idleUntil(submit::isSelected);

        // Signing in again replaces the saved session with the admin's, so the staff time-sheet
        // screen opens as admin.
        rule.signIn("admin@example.com", "admin123");
        Activity activity = open(StaffTimeSheetsActivity.class, TaskList.tap(rule, R.string.staff_time_sheets));
        StandInBackend.idleUntil(() -> laidOutShows(activity, "Sam Staff"));
        RecyclerView rows = listShowing(activity.getWindow().getDecorView(), "Sam Staff");
        TextView inOut = rows.getChildAt(0).findViewById(R.id.item_time_sheet_tv_in_out);
        // The whole text must be a check-in time, a dash and nothing after it, e.g. "07:05 - ",
        // which is a sheet checked in but not yet out.
        assertTrue(inOut.getText().toString().matches("\\d\\d:\\d\\d - "));
    }

    /** Today's sheet of a staff member rostered 07:00 to 15:00, not yet checked in. */
    private JsonObject rosteredSheet(String staffId, String name) {
        // Locale.US keeps the formatted date in ASCII digits whatever the default locale is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The record has 24-hour roster times and no checkintime key, so the has("checkintime")
        // polls stay false until a check-in writes one.
        return rule.backend.store().insert("timesheets", record("{\"staffid\":\"" + staffId + "\",\"staffname\":\"" + name + "\","
                + "\"reportdate\":\"" + today + "\",\"rosterintime\":\"07:00\",\"rosterouttime\":\"15:00\",\"rosteredhours\":\"8h 0m\"}"));
    }

    private void timeSheetOf(UserEntity staff) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Unlike rosteredSheet, this sheet carries a status of 1 and 12-hour roster times, and
        // always uses the name Sam Staff whichever user is passed in.
        rule.backend.store().insert("timesheets", record("{\"staffid\":\"" + staff.getId() + "\",\"staffname\":\"Sam Staff\","
                + "\"reportdate\":\"" + today + "\",\"status\":1,\"rosterintime\":\"07:00 AM\",\"rosterouttime\":\"03:00 PM\"}"));
    }

    /** The day page's list that shows the text (the pager keeps the pages beside it too). */
    private static RecyclerView listShowing(View view, String text) {
        // Checks the view itself before its children, and a view qualifies only with the day
        // list's id and the text inside it, since the pager's neighbouring pages hold lists with
        // the same id.
        if (view.getId() == R.id.fm_staff_time_sheets_rv && viewShows(view, text)) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listShowing(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no day list holds the text, as before layout has filled the pages.
        return null;
    }

    private static boolean viewShows(View view, String text) {
        // String.valueOf turns a null text into a string, and contains makes this a substring
        // match, so text with more around the name still counts.
        if (view instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) view).getText()).contains(text)) {
            return true;
        }
        // Otherwise searches the children depth first and stops at the first match.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (viewShows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays the window out (pager pages and lists only fill on layout), then looks for the text. */
    private static boolean laidOutShows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Exact specs give the window a fixed 1000 by 2000 size, so the pager and its lists lay
        // out and bind rows even though nothing is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2000);
        return shows(activity, text);
    }
}
