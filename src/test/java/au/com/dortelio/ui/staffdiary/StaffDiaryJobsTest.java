package au.com.dortelio.ui.staffdiary;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import adapter.ReportTickAdapter;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.TaskList;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Staff communication diary: the entries the backend holds reach staff. */
@RunWith(RobolectricTestRunner.class)
public class StaffDiaryJobsTest {
    /**
     * JUnit makes a new rule for each test, so entries stored by one test are not seen by the
     * next.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void diaryShowsTheEntries() throws Exception {
        // The entry is put straight into the store, starting and ending at the current time. It
        // goes in before the screen is built, so the first load can find it.
        JsonObject diary = record(
                "{\"title\":\"Stocktake\",\"description\":\"Count the art supplies\",\"type\":\"task\"}");
        diary.add("startdatetime", backend.Store.date(System.currentTimeMillis()));
        diary.add("enddatetime", backend.Store.date(System.currentTimeMillis()));
        rule.backend.store().insert("staffdiary", diary);
        rule.signIn("staff@example.com", "staff123");

        Activity activity = Robolectric.buildActivity(StaffDiaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StaffDiaryActivity.class)).setup().get();

        // The entry loads asynchronously, so its title is waited for before it is asserted.
        StandInBackend.idleUntil(() -> shows(activity, "Stocktake"));
        assertTrue(shows(activity, "Stocktake"));
    }

    @Test
    public void newEntryIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity activity = Robolectric.buildActivity(AddStaffDiaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddStaffDiaryActivity.class)).setup().get();

        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_title)).setText("Centre tour for new family");
        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_start_time)).setText("2026-12-18 10:00");
        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_end_time)).setText("2026-12-18 11:00");
        // No type is picked on the spinner, so the entry is saved with the spinner's initial
        // selection.
        activity.findViewById(R.id.toolbar_btn_right).performClick();

        // Finishing the screen marks the save as done, so the store is read only after it.
        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // Only one entry exists in this test, so the first stored record is the new one.
        JsonObject entry = rule.stored("staffdiary").get(0);
        assertEquals("Centre tour for new family", entry.get("title").getAsString());
        // Kept as the date the diary reads back (DiaryEntity.startDateTime).
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse("2026-12-18 10:00").getTime(),
                entry.getAsJsonObject("startdatetime").get("$date").getAsLong());
    }

    @Test
    public void staffUntickedInThePickerAreLeftOffTheTask() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        AddStaffDiaryActivity activity = Robolectric.buildActivity(AddStaffDiaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddStaffDiaryActivity.class)).setup().get();
        ((Spinner) activity.findViewById(R.id.staff_diary_add_spn_type)).setSelection(7);
        // The type at index 7 is chosen. Idling the looper lets that selection take effect before
        // the staff list is used.
        shadowOf(Looper.getMainLooper()).idle();
        // Ticking everyone must fill the screen's own staff list. Unticking everyone in a second
        // pass must empty it again, so each pick replaces the list instead of only adding to it.
        pickStaff(activity, true);
        assertFalse(activity.staffAdapter.dataList.isEmpty());
        pickStaff(activity, false);
        assertTrue(activity.staffAdapter.dataList.isEmpty());

        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_title)).setText("Order art supplies");
        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_start_time)).setText("2026-12-18 10:00");
        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_end_time)).setText("2026-12-18 11:00");
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        StandInBackend.idleUntil(activity::isFinishing);
        // The stored task carries an arraystaffids array, expected to be empty after the untick.
        assertEquals(0, rule.stored("staffdiary").get(0).getAsJsonArray("arraystaffids").size());
    }

    /** Opens the staff picker from the list's add cell, ticks or unticks every member and presses OK. */
    private static void pickStaff(AddStaffDiaryActivity activity, boolean tick) throws Exception {
        // Laid out at 1000 by 400 so the list creates its rows; the add cell is expected as the
        // last laid-out child.
        RecyclerView staff = activity.findViewById(R.id.staff_diary_add_rv_staff);
        staff.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        staff.layout(0, 0, 1000, 400);
        staff.getChildAt(staff.getChildCount() - 1).findViewById(R.id.item_imv_reflection_add).performClick();
        // The wait checks both that the latest dialog is showing and that it holds the member
        // list, so the picker is not read before it is built.
        StandInBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rv_reflection_staffs) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView members = picker.findViewById(R.id.dialog_rv_reflection_staffs);
        // Ticks are set on the adapter's data instead of by clicking rows, so members need no
        // layout of their own before OK is pressed.
        for (UserEntity member : ((ReportTickAdapter) members.getAdapter()).dataList) {
            member.setChecked(tick);
        }
        picker.findViewById(R.id.dialog_reflection_staffs_btn_ok).performClick();
    }

    @Test
    public void addedEntriesShowOnTheirTabsAndByType() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // Types are given by spinner index. The test expects the index 1 and 2 entries on the
        // calendar page and the index 7 entry alone on the tasks page.
        add("Room leaders meeting", 1);
        add("Mia turns four", 2);
        add("Order art supplies", 7);
        // The diary is opened with the intent TaskList.tap gives for the diary's entry, not with a
        // bare intent.
        StaffDiaryActivity activity = Robolectric.buildActivity(StaffDiaryActivity.class,
                TaskList.tap(rule, R.string.staff_communication_diary)).setup().get();

        // Both page counts are awaited together, since each page loads its rows separately.
        StandInBackend.idleUntil(() -> rows(activity, 0) == 2 && rows(activity, 1) == 1);
        assertEquals(2, rows(activity, 0));
        assertEquals(1, rows(activity, 1));
        // The calendar page's filter menu, by type.
        activity.findViewById(R.id.staff_diary_ll_filter).performClick();
        // The filter click shows a popup menu. Its item listener is invoked directly with the
        // meeting item.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_diary_meeting));
        // Filtered by meeting, the calendar page drops to one row, expected to be the index 1
        // entry titled Room leaders meeting.
        StandInBackend.idleUntil(() -> rows(activity, 0) == 1);
        assertEquals(1, rows(activity, 0));
        assertTrue(shows(activity, "Room leaders meeting"));
    }

    @Test
    public void taskMarkedDoneShowsItsCheckOnReopening() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // A single index 7 entry gives the tasks page exactly one row to click.
        add("Order art supplies", 7);
        StaffDiaryActivity activity = Robolectric.buildActivity(StaffDiaryActivity.class,
                TaskList.tap(rule, R.string.staff_communication_diary)).setup().get();
        StandInBackend.idleUntil(() -> rows(activity, 1) == 1);

        // The task's row, then the dialog's comment, tick and Submit.
        task(activity).performClick();
        // The row click opens the completion dialog, taken here as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_diary_complete_edt_comment)).setText("Ordered from the usual shop");
        ((CheckBox) dialog.findViewById(R.id.dialog_diary_complete_cb)).setChecked(true);
        dialog.findViewById(R.id.dialog_diary_complete_btn_submit).performClick();
        // The save is taken as done once the stored entry gains a staff field.
        StandInBackend.idleUntil(() -> rule.backend.store().list("staffdiary").get(0).has("staff"));

        // A new diary screen must show the check icon on that task's row. Its list shows the title
        // but not the comment typed into the dialog.
        StaffDiaryActivity again = Robolectric.buildActivity(StaffDiaryActivity.class,
                TaskList.tap(rule, R.string.staff_communication_diary)).setup().get();
        StandInBackend.idleUntil(() -> rows(again, 1) == 1);
        assertEquals(View.VISIBLE, task(again).findViewById(R.id.item_staff_diary_imv_check).getVisibility());
        assertTrue(shows(again, "Order art supplies") && !shows(again, "Ordered from the usual shop"));
    }

    /** The first row of the diary's tasks page, laid out. */
    private static View task(StaffDiaryActivity activity) {
        // Fragment index 1 is the tasks page. Its view must already exist, so callers wait on rows
        // before calling this.
        RecyclerView list = activity.adapter.fragments.get(1).getView().findViewById(R.id.staff_diary_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // getChildAt(0) returns null when the page has no rows, so callers first wait for one.
        return list.getChildAt(0);
    }

    /** An entry added through the add screen, of the type at that place of its type list. */
    private static void add(String title, int type) throws Exception {
        // Each call builds its own add screen and returns only after it finishes, so entries are
        // stored one after another, all with the same time slot.
        Activity activity = Robolectric.buildActivity(AddStaffDiaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddStaffDiaryActivity.class)).setup().get();
        ((Spinner) activity.findViewById(R.id.staff_diary_add_spn_type)).setSelection(type);
        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_title)).setText(title);
        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_start_time)).setText("2026-12-18 10:00");
        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_end_time)).setText("2026-12-18 11:00");
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        StandInBackend.idleUntil(activity::isFinishing);
    }

    /** The rows the diary's page (0 calendar, 1 tasks) shows. */
    private static int rows(StaffDiaryActivity activity, int page) {
        // Page 0 is the calendar and 1 the tasks. A page whose adapter is not set yet counts as
        // zero rows, so waits can poll before loading ends.
        RecyclerView list = activity.adapter.fragments.get(page).getView().findViewById(R.id.staff_diary_recycler_view);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void leaveAppliedForFromTheRosterIsStoredAsLeave() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // The roster is opened with an empty intent_event_details extra.
        Activity roster = Robolectric.buildActivity(RosterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RosterActivity.class)
                .putExtra("intent_event_details", "")).setup().get();
        roster.findViewById(R.id.roster_fab_add_diary).performClick();
        // The roster's add button starts the add screen, which is built from that very intent; no
        // type is picked on it afterwards.
        Activity activity = Robolectric.buildActivity(AddStaffDiaryActivity.class, shadowOf(roster).getNextStartedActivity()).setup().get();

        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_title)).setText("Leave over Easter");
        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_start_time)).setText("2027-03-26 07:00");
        ((EditText) activity.findViewById(R.id.staff_diary_add_tv_end_time)).setText("2027-03-29 18:00");
        activity.findViewById(R.id.toolbar_btn_right).performClick();

        // After the save, the stored type is lower-cased, so the check holds whatever case it is
        // saved in.
        StandInBackend.idleUntil(activity::isFinishing);
        // Stored as the type the diary's leave filter picks out (DiaryEntityFilter: "al").
        assertEquals("al", rule.stored("staffdiary").get(0).get("type").getAsString().toLowerCase());
    }
}
