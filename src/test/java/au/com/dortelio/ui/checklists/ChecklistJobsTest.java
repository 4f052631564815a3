/*
 * Runs the checklist screens against checklists seeded in the rule's backend with today's report
 * date. openList signs in as staff, follows the task list's check-list entry and waits for some
 * given text. laidOut gives a view a fixed size so its rows get created. The tests check the group
 * heading and which row carries the overdue mark. They also check that ticking both switch items
 * enables a sign-off that stores the values and the signer's name, shown afterwards on the
 * refreshed list. Finally, the second checklist of the day must open with its own items.
 */
package au.com.dortelio.ui.checklists;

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
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import app.checklist.ChecklistFragment;
import app.checklist.ChecklistsFragment;
import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.checklist.ChecklistActivity;
import com.google.gson.JsonObject;
import network.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import au.com.dortelio.ui.TaskList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Checklists: today's checklists the backend holds reach staff, grouped. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void todaysChecklistsShowByGroupAndOnlyAnOpenOnePastItsDueTimeIsMarkedOverdue() throws Exception {
        // Formatted yyyy-MM-dd in the US locale from the device clock, so each seeded reportdate
        // is today's date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // This one has no status and is due at 00:00, which has already passed at any time of day.
        // The second has no due time, so only this row should carry the overdue mark.
        rule.backend.store().insert("checklists", record(
                "{\"group\":\"Kitchen\",\"listtype\":\"Fridge temperatures\",\"reportdate\":\"" + today + "\",\"due\":\"00:00\"}"));
        rule.backend.store().insert("checklists", record(
                "{\"group\":\"Kitchen\",\"listtype\":\"Closing\",\"reportdate\":\"" + today + "\"}"));
        Activity activity = openList("Closing");
        RecyclerView rows = activity.findViewById(R.id.checklist_recycler_view);
        // Laying out the list creates the row views that the loop below inspects.
        laidOut(rows);
        assertTrue(shows(activity, "Kitchen"));
        // The overdue mark, seen: on the open checklist due at midnight, not on the one with no due time.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View mark = rows.getChildAt(i).findViewById(R.id.item_checklist_imv_warming);
            // Rows without a mark view are skipped.
            if (mark != null) {
                // The mark counts as visible only if it is shown and has height, so a mark laid
                // out at zero height counts as absent. It must be visible exactly on the Fridge
                // temperatures row.
                assertEquals(shows(rows.getChildAt(i), "Fridge temperatures"), mark.isShown() && mark.getHeight() > 0);
            }
        }
    }

    @Test
    public void checklistOpenedFromTheListIsTickedAndSignedOff() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonObject checklist = rule.backend.store().insert("checklists", record(
                "{\"group\":\"Kitchen\",\"listtype\":\"Fridge temperatures\",\"reportdate\":\"" + today + "\",\"status\":\"\","
                        + "\"checklist\":[{\"item\":\"Fridge below 5C\",\"answertype\":\"switch\",\"value\":\"\"},"
                        + "{\"item\":\"Freezer below -15C\",\"answertype\":\"switch\",\"value\":\"\"},"
                        // A line of its own with no answer to give.
                        + "{\"item\":\"Report any fault to the cook\",\"value\":\"\"}]}"));
        ChecklistActivity activity = openList("Kitchen");
        // The row tap the list's adapter reports, with the checklist that row holds.
        ChecklistsFragment list = (ChecklistsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        // The tap is reported straight to the fragment's click handler. The row is the record at
        // index 1, parsed into a ChecklistEntity with the app's own Gson; the assertions below
        // read back that same record.
        list.onItemClick(ApiClient.gson().fromJson(rule.stored("checklists").get(1), ChecklistEntity.class), new View(activity), 0);
        // The fragment swap runs on the main looper. Waiting for a ChecklistFragment in the
        // container keeps the test from reading the list fragment's views.
        StandInBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_container) instanceof ChecklistFragment);
        Fragment opened = activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        RecyclerView items = opened.requireView().findViewById(R.id.checklist_recycler_view);
        StandInBackend.idleUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        laidOut(items);

        View signOff = opened.requireView().findViewById(R.id.checklist_btn_sign_off);
        ((CheckBox) items.getChildAt(0).findViewById(R.id.item_checklist_sw)).setChecked(true);
        // Sign-off waits for every box.
        assertFalse(signOff.isEnabled());
        ((CheckBox) items.getChildAt(1).findViewById(R.id.item_checklist_sw)).setChecked(true);
        // Only the two switch rows were ticked, so the third line, which has no answer type, does
        // not keep sign-off disabled.
        assertTrue(signOff.isEnabled());
        signOff.performClick();
        // The media upload the sign-off starts (no media), run as Android would run it.
        Robolectric.buildService(FileUploadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);

        StandInBackend.idleUntil(() -> checklist.has("signoffname"));
        // A ticked switch is stored as the value "checked".
        assertEquals("checked", rule.stored("checklists").get(1).getAsJsonArray("checklist").get(0).getAsJsonObject().get("value").getAsString());
        assertTrue(rule.stored("checklists").get(1).has("signoffname"));

        // Back on the list, refreshed by its swipe, the row shows who signed it off.
        activity.getSupportFragmentManager().popBackStack();
        RecyclerView rows = list.requireView().findViewById(R.id.checklist_recycler_view);
        // The reload shows up as a new adapter object, so the old one is kept to compare against.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        list.onRefresh();
        StandInBackend.idleUntil(() -> rows.getAdapter() != before);
        laidOut(rows);
        assertTrue(shows(rows, "Sam Staff"));
    }

    @Test
    public void secondChecklistOfTheDayOpensWithItsOwnItems() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Two checklists, each with one switch item of its own, so opening the wrong one would
        // show the wrong item.
        for (String[] list : new String[][] {{"Fridge temperatures", "Fridge below 5C"}, {"Closing", "Doors locked"}}) {
            rule.backend.store().insert("checklists", record("{\"group\":\"Kitchen\",\"listtype\":\"" + list[0] + "\",\"reportdate\":\""
                    + today + "\",\"checklist\":[{\"item\":\"" + list[1] + "\",\"answertype\":\"switch\",\"value\":\"\"}]}"));
        }
        ChecklistActivity activity = openList("Closing");
        RecyclerView rows = activity.findViewById(R.id.checklist_recycler_view);
        laidOut(rows);
        // Only the row showing Closing has its clickable layout tapped, and the screen must then
        // open that row's checklist.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), "Closing")) {
                rows.getChildAt(i).findViewById(R.id.item_checklist_ll).performClick();
            }
        }

        StandInBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_container) instanceof ChecklistFragment);
        RecyclerView items = activity.getSupportFragmentManager().findFragmentById(R.id.activity_container)
                .requireView().findViewById(R.id.checklist_recycler_view);
        StandInBackend.idleUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        laidOut(items);
        // Doors locked belongs only to Closing.
        assertTrue(shows(items, "Doors locked"));
    }

    /** Today's checklists, opened by the staff member from the task list, once they show this text. */
    private ChecklistActivity openList(String text) throws Exception {
        rule.signIn("staff@example.com", "staff123");
        ChecklistActivity activity = open(ChecklistActivity.class, TaskList.tap(rule, R.string.check_list));
        // Returns once the text shows, or when idleUntil gives up, so callers make their own
        // assertions.
        StandInBackend.idleUntil(() -> shows(activity, text));
        return activity;
    }

    /** The view measured and laid out at 1000 by 2000 px. */
    private static void laidOut(View view) {
        // EXACTLY measure specs fix the view at this size whatever its content asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }
}
