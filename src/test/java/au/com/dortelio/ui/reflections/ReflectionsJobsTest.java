/*
 * Five tests drive staff reflections through their screens against the StandInBackend rule. The
 * helper add fills in a ReflectionActivity and hands back a theorist string as the tagging
 * screen's result. It then calls send, which presses the send button, runs the started
 * FileUploadService by hand and waits for the editor to finish. The list tests open
 * StaffReflectionsActivity and reach its StaffReflectionsFragment through fragment() to read its
 * adapter. Together the tests cover storing, listing and opening a detail, editing from that
 * detail, the draft marker, and the toolbars when the list is opened from the task list.
 */
package au.com.dortelio.ui.reflections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;

import au.com.dortelio.ui.reflections.staffreflections.StaffReflectionsActivity;

import app.reflection.ui.ReflectionDetailFragment;
import app.reflection.ui.StaffReflectionsFragment;

import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.TaskList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.StandInBackend;

/** Staff reflections: a new one is stored; the ones added show in the list, and a row opens. */
@RunWith(RobolectricTestRunner.class)
public class ReflectionsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void reflectionsAddedThroughTheScreenAreListedAndOpen() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // Two reflections are added: one tagged with two comma-separated theorist ids, one with an
        // empty tag string.
        add("Block corner", "Towers grew taller each day.", "5f0000000000000000000901,5f0000000000000000000902");
        add("Water play", "Floating and sinking.", "");
        StaffReflectionsActivity activity = Robolectric.buildActivity(StaffReflectionsActivity.class).setup().get();

        // The fragment and its adapter exist only after the list has loaded, so both are checked
        // before the count.
        StandInBackend.idleUntil(() -> fragment(activity) != null && fragment(activity).adapter != null);

        // Two rows, one for each add call above.
        assertEquals(2, fragment(activity).adapter.getItemCount());
        RecyclerView list = activity.findViewById(R.id.staff_reflections_recycler_view);
        // Tapping the row puts a ReflectionDetailFragment into activity_container, and the wait
        // below holds until that fragment is there.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandInBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_container) instanceof ReflectionDetailFragment);
        assertTrue(Screens.shows(activity, "Towers grew taller each day."));
    }

    @Test
    public void addedReflectionIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        ReflectionActivity activity = add("Block corner", "Towers grew taller each day.", "");

        // add has already waited on isFinishing through send, so this holds as soon as add
        // returns.
        assertTrue(activity.isFinishing());
        // Searches the JSON text of the whole collection rather than a single field.
        assertTrue(rule.stored("reflections").toString().contains("Towers grew taller each day."));
    }

    @Test
    public void reflectionOpenedFromItsDetailIsEditedAndStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        add("Block corner", "Towers grew taller each day.", "5f0000000000000000000901");
        StaffReflectionsActivity list = Robolectric.buildActivity(StaffReflectionsActivity.class).setup().get();
        // Besides the adapter existing, the wait needs at least one row so that position 0 has a
        // view holder to tap.
        StandInBackend.idleUntil(() -> fragment(list) != null && fragment(list).adapter != null && fragment(list).adapter.getItemCount() > 0);
        ((RecyclerView) list.findViewById(R.id.staff_reflections_recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        StandInBackend.idleUntil(() -> list.getSupportFragmentManager().findFragmentById(R.id.activity_container) instanceof ReflectionDetailFragment);
        // The detail fragment's own toolbar right button starts the editor for a result.
        list.getSupportFragmentManager().findFragmentById(R.id.activity_container).requireView().findViewById(R.id.toolbar_btn_right).performClick();

        // The editor is built from the intent the detail started, so it opens with that
        // reflection's extras and shows its text.
        ActivityController<ReflectionActivity> controller = Robolectric.buildActivity(ReflectionActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup();
        controller.windowFocusChanged(true);
        ReflectionActivity editor = controller.get();
        assertTrue(Screens.shows(editor, "Towers grew taller each day."));
        ((EditText) editor.findViewById(R.id.reflectionEdtReflection)).setText("Towers grew taller, then fell.");
        send(editor);

        // A single stored record after the edit shows that the send updated the existing
        // reflection rather than adding a second one.
        assertEquals(1, rule.stored("reflections").size());
        assertTrue(rule.stored("reflections").toString().contains("Towers grew taller, then fell."));
    }

    @Test
    public void reflectionSavedAsDraftIsListedAsADraft() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // Built without extras, the way a new reflection is opened.
        ActivityController<ReflectionActivity> controller = Robolectric.buildActivity(ReflectionActivity.class).setup();
        controller.windowFocusChanged(true);
        ReflectionActivity editor = controller.get();
        ((EditText) editor.findViewById(R.id.reflectionEdtTitle)).setText("Sand tray");
        ((EditText) editor.findViewById(R.id.reflectionEdtReflection)).setText("Still to finish.");
        ((CompoundButton) editor.findViewById(R.id.reflection_cb_draft)).setChecked(true);
        // The draft box is checked before send, so the reflection is stored as a draft.
        send(editor);
        StaffReflectionsActivity activity = Robolectric.buildActivity(StaffReflectionsActivity.class).setup().get();

        StandInBackend.idleUntil(() -> fragment(activity) != null && fragment(activity).adapter != null && fragment(activity).adapter.getItemCount() > 0);
        RecyclerView list = activity.findViewById(R.id.staff_reflections_recycler_view);
        // Only one reflection exists, so row 0 is the draft, and its draft icon must be visible.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_staff_reflection_imv_draft).getVisibility());
    }

    @Test
    public void reflectionsFromTheTaskListShowOneBar() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // TaskList.tap gives the intent the task list builds for the staff reflections entry, and
        // Screens.open starts the screen with it.
        StaffReflectionsActivity activity = Screens.open(StaffReflectionsActivity.class, TaskList.tap(rule, R.string.staff_reflections));
        StandInBackend.idleUntil(() -> fragment(activity) != null);

        // The list's own bar shows; the screen's blank bar (its right button opens the task list) does not.
        assertTrue(fragment(activity).requireView().findViewById(R.id.toolbar_btn_right).isShown());
        // The activity's own bar uses the same button id, but it must not be shown.
        assertFalse(activity.findViewById(R.id.toolbar_btn_right).isShown());
    }

    /** A reflection added through its screen, tagged with these theorists on the tagging screen. */
    private static ReflectionActivity add(String title, String text, String theorists) throws Exception {
        // As StaffReflectionsFragment.navigateToReports opens it, with no extras.
        ActivityController<ReflectionActivity> controller = Robolectric.buildActivity(ReflectionActivity.class).setup();
        // The editor gets window focus after setup and before its fields are filled in, the same
        // as in the other editor tests.
        controller.windowFocusChanged(true);
        ReflectionActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.reflectionEdtTitle)).setText(title);
        ((EditText) activity.findViewById(R.id.reflectionEdtReflection)).setText(text);
        // Tapping the tagging row starts the tagging screen for a result. The result, with the
        // theorist string under intent_upload_tagging_theorists, is handed back to the editor
        // directly.
        activity.findViewById(R.id.reflection_rl_tagging).performClick();
        Intent tagging = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(tagging, Activity.RESULT_OK, new Intent().putExtra("intent_upload_tagging_theorists", theorists));

        send(activity);
        return activity;
    }

    /** The screen's send button, with the upload service it starts (no media here) run as Android would run it. */
    private static void send(ReflectionActivity activity) throws Exception {
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // Robolectric only records the started service, so the test creates FileUploadService and
        // gives it one start command to carry out the upload.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        // send returns only once the editor is finishing, so callers can read the store straight
        // away.
        StandInBackend.idleUntil(activity::isFinishing);
    }

    /**
     * Returns the first StaffReflectionsFragment among the activity's support fragments, or null
     * when none is attached yet. The wait conditions check for null before using it.
     */
    private static StaffReflectionsFragment fragment(StaffReflectionsActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StaffReflectionsFragment) {
                return (StaffReflectionsFragment) f;
            }
        }
        return null;
    }
}
