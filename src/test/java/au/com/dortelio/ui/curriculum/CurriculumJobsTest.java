/*
 * Drives the curriculum and excursion screens under Robolectric against the StandInBackend rule's
 * store. Each test seeds or edits records through rule.backend.store(), signs in through the rule,
 * and builds a screen with the intent the app itself sends. It then waits with
 * StandInBackend.idleUntil for the screen's load or save before asserting on views or on
 * rule.stored. The helpers need a set order: plantingOnMonday must run before a program is opened
 * so its Monday activity is in the loaded record, and activityRow lays out the details list so its
 * row views exist. openEditor reaches the update screen only through the details toolbar, and tap
 * turns a view inside a row into a touch given to that row.
 */
package au.com.dortelio.ui.curriculum;

import static au.com.dortelio.ui.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.childcare.api.PrefsStore;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.TaskList;
import au.com.dortelio.ui.Signatures;
import au.com.dortelio.ui.excursion.ExcursionActivity;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;
import au.com.dortelio.entity.ProgramEntity;
import au.com.dortelio.ui.updateprogram.UpdateProgramActivity;
import au.com.dortelio.ui.view.SignatureView;

import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pchmn.materialchips.ChipsInput;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/**
 * Curriculum and excursions: the program list, a program's details and an excursion show what the
 * backend holds; a parent's signed permission for an excursion is stored with it, and shown to
 * the parent when the excursion is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class CurriculumJobsTest {
    /**
     * Holds the backend that every test reads and writes, both directly through
     * rule.backend.store() and through rule.stored, which the assertions use.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void curriculumListShowsThePrograms() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        CurriculumActivity activity = Robolectric.buildActivity(CurriculumActivity.class).setup().get();

        // One row is expected, the same single program the other tests reach as
        // rule.stored("programs").get(0).
        assertEquals(1, rows(activity, R.id.curriculum_program_rv));
    }

    @Test
    public void tappingAProgramRowOpensIt() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // TaskList.tap supplies the intent the task list sends for its curriculum entry, so the
        // list opens as it would from there.
        CurriculumActivity activity = Robolectric.buildActivity(CurriculumActivity.class, TaskList.tap(rule, R.string.curriculum_program)).setup().get();
        RecyclerView list = activity.findViewById(R.id.curriculum_program_rv);
        assertEquals(1, rows(activity, R.id.curriculum_program_rv));
        // Measuring and laying out at 1000 by 2000 pixels creates the row views and gives them
        // bounds, which tap needs to place its touch; without it getChildAt(0) can be null and
        // every width zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);

        // A finger on the row's title.
        View row = list.getChildAt(0);
        // The touch goes through the row's own dispatch, so the row's real touch handling for its
        // title is exercised rather than a direct performClick on a view.
        tap(row, row.findViewById(R.id.item_curriculum_tv));
        StandInBackend.idleUntil(() -> true);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The program id travels as the string extra intent_program_detail, the same key
        // openEditor and openWithTicks put it under.
        assertEquals(Store.idOf(rule.stored("programs").get(0)), opened.getStringExtra("intent_program_detail"));
    }

    @Test
    public void programDetailsShowTheStoredProgram() throws Exception {
        // The stored record is changed in place before sign-in, so the room and staff added here
        // are in what the details screen loads.
        JsonObject program = rule.backend.store().list("programs").get(0);
        String id = Store.idOf(program);
        program.addProperty("room", "Nursery");
        program.addProperty("staff", "Sam Staff");
        rule.signIn("staff@example.com", "staff123");
        // As CurriculumActivity opens a program.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramDetailActivity.class)
                .putExtra("intent_program_detail", id);
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.toolbar_txt_title);
        // The toolbar title is taken as the sign the program has loaded; checking the room earlier
        // would race that load.
        StandInBackend.idleUntil(() -> "Summer garden project".contentEquals(title.getText()));
        assertTrue(((TextView) detail.findViewById(R.id.program_detail_tv_room)).getText().toString().contains("Nursery"));
    }

    @Test
    public void programEvaluationUpdateIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        UpdateProgramActivity update = openEditor();
        ((EditText) update.findViewById(R.id.btnUpdateProgramEvaluation)).setText("Children planted herbs");

        // The toolbar's right button saves, and the editor finishing is taken as the end of the
        // save.
        update.findViewById(R.id.toolbar_btn_right).performClick();
        StandInBackend.idleUntil(update::isFinishing);

        // Opened again, the editor shows the stored evaluation.
        assertEquals("Children planted herbs", ((EditText) openEditor().findViewById(R.id.btnUpdateProgramEvaluation)).getText().toString());
    }

    @Test
    public void programReflectionShowsWhenTheEditorOpensAgainAndAnEditIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        UpdateProgramActivity update = openEditor();
        ((EditText) update.findViewById(R.id.btnUpdateProgramReflection)).setText("Herbs grew best by the window");
        update.findViewById(R.id.toolbar_btn_right).performClick();
        StandInBackend.idleUntil(update::isFinishing);
        // The program handed back to the details screen holds the program's first reflection.
        ProgramEntity returned = (ProgramEntity) shadowOf(update).getResultIntent().getSerializableExtra("intent_curriculum_program_id");
        // The result intent carries a serialized ProgramEntity under intent_curriculum_program_id,
        // and the first entry of its reflection list must hold the typed text.
        assertEquals("Herbs grew best by the window", returned.getProgramReflection().get(0).getReflection());

        // Reopening goes back through the details screen, so the prefilled text shows the
        // reflection was stored; the second edit then checks that changing an existing reflection
        // is stored too.
        UpdateProgramActivity again = openEditor();
        EditText reflection = again.findViewById(R.id.btnUpdateProgramReflection);
        assertEquals("Herbs grew best by the window", reflection.getText().toString());
        reflection.setText("Herbs grew best in the sun");
        again.findViewById(R.id.toolbar_btn_right).performClick();
        StandInBackend.idleUntil(again::isFinishing);
        assertEquals("Herbs grew best in the sun", ((EditText) openEditor().findViewById(R.id.btnUpdateProgramReflection)).getText().toString());
    }

    @Test
    public void anActivityTickedOffShowsTickedWhenTheProgramOpensAgain() throws Exception {
        // Seeded before sign-in and opening, so the loaded program already holds the Monday
        // activity that activityRow expects.
        plantingOnMonday();
        rule.signIn("staff@example.com", "staff123");

        // A click on the row's click area ticks the activity, and the toast that follows is taken
        // as the sign the save ended.
        activityRow(openWithTicks()).findViewById(R.id.item_program_detail_view_click).performClick();
        StandInBackend.idleUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);

        // A fresh details screen is built, so the ticked box can only come from the stored
        // program.
        assertTrue(((android.widget.CheckBox) activityRow(openWithTicks()).findViewById(R.id.item_program_detail_cb)).isChecked());
    }

    @Test
    public void anActivityTickedByItsBoxShowsTickedWhenTheProgramOpensAgain() throws Exception {
        plantingOnMonday();
        rule.signIn("staff@example.com", "staff123");
        // The row is kept so tap can map the CheckBox's centre into the row's coordinates.
        View row = activityRow(openWithTicks());

        // A finger on the activity's CheckBox.
        tap(row, row.findViewById(R.id.item_program_detail_cb));
        StandInBackend.idleUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);

        assertTrue(((android.widget.CheckBox) activityRow(openWithTicks()).findViewById(R.id.item_program_detail_cb)).isChecked());
    }

    @Test
    public void anActivitysEvaluationShowsWhenTheProgramOpensAgain() throws Exception {
        plantingOnMonday();
        rule.signIn("staff@example.com", "staff123");
        // The evaluation button opens a dialog; ShadowDialog.getLatestDialog hands it back so its
        // text field and OK button can be reached.
        activityRow(openWithTicks()).findViewById(R.id.item_curriculum_btn_evaluation).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_program_evaluation_edt)).setText("Seeds sprouted by Friday");

        dialog.findViewById(R.id.dialog_program_evaluation_btn_ok).performClick();
        StandInBackend.idleUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);

        TextView evaluation = activityRow(openWithTicks()).findViewById(R.id.item_program_detail_tv_evaluation);
        // On reopening, the evaluation view must be visible as well as hold the text.
        assertEquals(View.VISIBLE, evaluation.getVisibility());
        assertTrue(evaluation.getText().toString().contains("Seeds sprouted by Friday"));
    }

    /** A finger down and up on the middle of target, a view inside row, given to the row as a touch. */
    private static void tap(View row, View target) {
        // The touch starts at the target's centre in its own coordinates; a 200 by 40 view gives
        // (100, 20).
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        // Each view's left and top are added up the parent chain until row, giving the point in
        // row coordinates; a target at left 30, top 10 inside a container at left 50, top 5 turns
        // (100, 20) into (180, 35). The target must lie inside row for the walk to stop there.
        for (View view = target; view != row; view = (View) view.getParent()) {
            x += view.getLeft();
            y += view.getTop();
        }
        // A down at event time 0 and an up at event time 10 form a short press at one point, which
        // a view treats as a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The program's one activity (as its planner made it), on Monday. */
    private void plantingOnMonday() {
        JsonArray monday = new JsonArray();
        monday.add(Screens.record("{\"categoryid\": \"outdoor\", \"category\": \"Outdoor\", \"learningexperience\": \"Planting seeds\"}"));
        // Added under the monday key of the first stored program, so the details list shows a
        // Monday header followed by this single activity row.
        rule.backend.store().list("programs").get(0).add("monday", monday);
    }

    /** The program's details as the task list's curriculum opens them: its activities can be ticked off. */
    private ProgramDetailActivity openWithTicks() throws Exception {
        // Uses the same id extra as openEditor plus intent_program_show_check set to true, which
        // gives the rows the tick boxes these tests press.
        return Screens.open(ProgramDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProgramDetailActivity.class)
                .putExtra("intent_program_detail", Store.idOf(rule.stored("programs").get(0)))
                .putExtra("intent_program_show_check", true));
    }

    /** The first activity row of Monday (the row under its header). */
    private static View activityRow(ProgramDetailActivity detail) throws Exception {
        // Two rows are expected, the Monday header at index 0 and the activity at index 1; the
        // assertion also fails early when plantingOnMonday was not called.
        assertEquals(2, rows(detail, R.id.program_detail_rv));
        RecyclerView list = detail.findViewById(R.id.program_detail_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Layout creates the row views with bounds, as in tappingAProgramRowOpensIt, so getChildAt
        // returns a row that can be touched.
        list.layout(0, 0, 1000, 2000);
        // Index 1 skips the header row.
        return list.getChildAt(1);
    }

    /** The evaluation editor, opened by a staff member's toolbar button on the program's details. */
    private UpdateProgramActivity openEditor() throws Exception {
        // Opens the details with only the program id and waits for its title, so the program has
        // loaded before the toolbar's right button opens the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramDetailActivity.class)
                .putExtra("intent_program_detail", Store.idOf(rule.stored("programs").get(0)));
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.toolbar_txt_title);
        StandInBackend.idleUntil(() -> "Summer garden project".contentEquals(title.getText()));
        detail.findViewById(R.id.toolbar_btn_right).performClick();
        // The editor is built from the intent the details screen started, so it receives exactly
        // what the details passed on.
        return Screens.open(UpdateProgramActivity.class, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void excursionShowsItsDetails() throws Exception {
        JsonObject excursion = new JsonObject();
        excursion.addProperty("centreid", "5f0000000000000000000001");
        excursion.addProperty("excursiontitle", "Museum visit");
        // The description holds HTML bold tags, and the assertion below expects them gone from the
        // shown text.
        excursion.addProperty("description", "Bus leaves at <b>9 am</b>");
        excursion.addProperty("excursiondate", "2026-12-18");
        // Inserted before sign-in, so the excursion is already stored when the screen loads it by
        // its id.
        rule.backend.store().insert("excursions", excursion);
        rule.signIn("parent@example.com", "parent123");
        // As MenuFragment and the post card open it: by the excursion's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcursionActivity.class)
                .putExtra("intent_program_detail", Store.idOf(excursion));
        ExcursionActivity activity = Robolectric.buildActivity(ExcursionActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.excursion_tv_title);

        // The title appearing is taken as the sign the excursion has loaded.
        StandInBackend.idleUntil(() -> "Museum visit".contentEquals(title.getText()));

        assertEquals("Bus leaves at 9 am",
                ((TextView) activity.findViewById(R.id.excursion_tv_description)).getText().toString());
    }

    @Test
    public void parentSignsExcursionPermission() throws Exception {
        JsonObject excursion = new JsonObject();
        excursion.addProperty("centreid", "5f0000000000000000000001");
        excursion.addProperty("excursiontitle", "Museum visit");
        excursion.addProperty("description", "Bus leaves at 9 am");
        JsonArray children = new JsonArray();
        // The excursion lists one child id; the preferences below offer two children, and only the
        // first is picked.
        children.add("5f0000000000000000000201");
        excursion.add("childrenid", children);
        rule.backend.store().insert("excursions", excursion);
        rule.signIn("parent@example.com", "parent123");
        // The side menu keeps the parent's children (DiaryMenuFunction) before it opens an excursion.
        PrefsStore.INSTANCE.putString("pref_child_ids", "5f0000000000000000000201,5f0000000000000000000204");
        // Ids and names are given as matching comma-separated lists, in the same order.
        PrefsStore.INSTANCE.putString("pref_child_name", "Ava Brown, Leo Brown");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcursionActivity.class)
                .putExtra("intent_program_detail", Store.idOf(excursion));
        ExcursionActivity activity = Robolectric.buildActivity(ExcursionActivity.class, intent).setup().get();
        // The loaded excursion in mExcursion is awaited before the chips or the signature are
        // touched.
        StandInBackend.idleUntil(() -> activity.mExcursion != null);
        // The parent types the child's name and taps the offered child, then signs.
        ChipsInput chips = activity.findViewById(R.id.excursion_chips_child_name);
        // Typing Ava filters the chip suggestions, and clicking the first entry of the filtered
        // list view selects it as a chip.
        chips.onTextChanged("Ava");
        chips.filterableListView.getAdapter().getView(0, null, chips.filterableListView).performClick();
        Signatures.sign((SignatureView) activity.findViewById(R.id.excursion_signature_view_parent));

        activity.findViewById(R.id.excursion_btn_submit).performClick();
        // Submitting starts an upload of the signature; Signatures.runStartedUpload runs it so the
        // permission can be saved with its link.
        Signatures.runStartedUpload();

        // The check reads the inserted object itself, so it only ends if the store adds
        // parentpermission to that same object.
        StandInBackend.idleUntil(() -> excursion.has("parentpermission"));
        String signed = rule.stored("excursions").get(0).getAsJsonArray("parentpermission").get(0).toString();
        // The stored permission must name the chosen child, Pat Brown, whom this test does not
        // seed, and an https link; the whole permission is the failure message.
        assertTrue(signed, signed.contains("Ava Brown") && signed.contains("Pat Brown") && signed.contains("https://"));
    }

    @Test
    public void signedExcursionShowsTheParentsPermission() throws Exception {
        // A permission already on the excursion, from which the screen must fill the emergency
        // contact and the child chip.
        JsonObject permission = new JsonObject();
        permission.addProperty("parentid", "5f0000000000000000000304");
        permission.addProperty("emergencycontact", "Gran Brown");
        permission.addProperty("children", "Ava Brown");
        JsonArray permissions = new JsonArray();
        permissions.add(permission);
        JsonObject excursion = new JsonObject();
        excursion.addProperty("centreid", "5f0000000000000000000001");
        excursion.addProperty("excursiontitle", "Museum visit");
        excursion.addProperty("description", "Bus leaves at 9 am");
        excursion.add("parentpermission", permissions);
        rule.backend.store().insert("excursions", excursion);
        rule.signIn("parent@example.com", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcursionActivity.class)
                .putExtra("intent_program_detail", Store.idOf(excursion));

        ExcursionActivity activity = Robolectric.buildActivity(ExcursionActivity.class, intent).setup().get();
        StandInBackend.idleUntil(() -> activity.mExcursion != null);

        assertEquals("Gran Brown", ((TextView) activity.findViewById(R.id.excursion_edt_emergency_name)).getText().toString());
        ChipsInput chips = activity.findViewById(R.id.excursion_chips_child_name);
        // The chip label must be the whole stored children string.
        assertEquals("Ava Brown", chips.getSelectedChipList().get(0).getLabel());
    }
}
