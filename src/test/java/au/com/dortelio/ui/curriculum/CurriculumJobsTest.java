package au.com.dortelio.ui.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.excursion.ExcursionActivity;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;
import au.com.dortelio.ui.updateprogram.UpdateProgramActivity;

import backend.Store;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/**
 * Curriculum and excursions: the program list, a program's details and an excursion show what the
 * backend holds.
 */
@RunWith(RobolectricTestRunner.class)
public class CurriculumJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void curriculumListShowsThePrograms() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        CurriculumActivity activity = Robolectric.buildActivity(CurriculumActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.curriculum_program_rv);

        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void programDetailsShowTheStoredProgram() throws Exception {
        JsonObject program = rule.backend.store().list("programs").get(0);
        String id = Store.idOf(program);
        JsonObject details = new JsonObject();
        details.add("_id", Store.oid(id));
        details.addProperty("programid", id);
        details.addProperty("title", "Summer garden project");
        details.addProperty("room", "Nursery");
        details.addProperty("staff", "Sam Staff");
        details.add("staffids", new com.google.gson.JsonArray());
        rule.backend.store().insert("programdetails", details);
        rule.signIn("staff@example.com", "staff123");
        // As CurriculumActivity opens a program.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramDetailActivity.class)
                .putExtra("intent_program_detail", id);
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.toolbar_txt_title);
        StandInBackend.idleUntil(() -> "Summer garden project".contentEquals(title.getText()));
        assertTrue(((TextView) detail.findViewById(R.id.program_detail_tv_room)).getText().toString().contains("Nursery"));
    }

    @Test
    public void programEvaluationUpdateIsStored() throws Exception {
        JsonObject program = rule.backend.store().list("programs").get(0);
        JsonObject details = new JsonObject();
        details.add("_id", program.get("_id"));
        details.addProperty("programid", Store.idOf(program));
        details.add("staffids", new com.google.gson.JsonArray());
        details.addProperty("title", "Summer garden project");
        rule.backend.store().insert("programdetails", details);
        rule.signIn("staff@example.com", "staff123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramDetailActivity.class)
                .putExtra("intent_program_detail", Store.idOf(program));
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.toolbar_txt_title);
        StandInBackend.idleUntil(() -> "Summer garden project".contentEquals(title.getText()));
        // A staff member's toolbar button opens the evaluation editor.
        detail.findViewById(R.id.toolbar_btn_right).performClick();
        UpdateProgramActivity update = Screens.open(UpdateProgramActivity.class, shadowOf(detail).getNextStartedActivity());
        ((EditText) update.findViewById(R.id.btnUpdateProgramEvaluation)).setText("Children planted herbs");

        update.findViewById(R.id.toolbar_btn_right).performClick();
        StandInBackend.idleUntil(update::isFinishing);

        assertEquals("Children planted herbs", program.get("evaluation").getAsString());
    }

    @Test
    public void excursionShowsItsDetails() throws Exception {
        JsonObject excursion = new JsonObject();
        excursion.addProperty("centreid", "5f0000000000000000000001");
        excursion.addProperty("excursiontitle", "Museum visit");
        excursion.addProperty("description", "Bus leaves at <b>9 am</b>");
        excursion.addProperty("excursiondate", "2026-12-18");
        rule.backend.store().insert("excursions", excursion);
        rule.signIn("parent@example.com", "parent123");
        // As MenuFragment and the post card open it: by the excursion's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcursionActivity.class)
                .putExtra("intent_program_detail", Store.idOf(excursion));
        ExcursionActivity activity = Robolectric.buildActivity(ExcursionActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.excursion_tv_title);

        StandInBackend.idleUntil(() -> "Museum visit".contentEquals(title.getText()));

        assertEquals("Bus leaves at 9 am",
                ((TextView) activity.findViewById(R.id.excursion_tv_description)).getText().toString());
    }
}
