package au.com.dortelio.ui.childprofile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.branotor.list.BranoTorActivity;
import au.com.dortelio.ui.garnoto.goals.GarnoToActivity;
import au.com.dortelio.ui.privatenotes.list.PrivateNoteActivity;

import backend.Store;

import com.google.gson.JsonObject;

import network.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Child profile: a child's staff private notes, developmental summaries and goals are loaded and listed. */
@RunWith(RobolectricTestRunner.class)
public class ChildProfileJobsTest {
    private static final String AVA = "5f0000000000000000000201";

    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void privateNotesOfChildAreListed() throws Exception {
        JsonObject note = new JsonObject();
        note.addProperty("centreid", "5f0000000000000000000001");
        note.addProperty("childid", AVA);
        note.addProperty("note", "Needs a quiet corner");
        note.add("dateadded", Store.date(System.currentTimeMillis()));
        rule.backend.store().insert("privatenotes", note);
        rule.signIn("staff@example.com", "staff123");
        UserEntity child = ApiClient.gson().fromJson(rule.backend.store().find("children", AVA), UserEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateNoteActivity.class)
                .putExtra("intent_injury_child", child);

        PrivateNoteActivity activity = Robolectric.buildActivity(PrivateNoteActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.private_note_recycler_view);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void developmentalSummariesOfChildAreListed() throws Exception {
        JsonObject summary = new JsonObject();
        summary.addProperty("centreid", "5f0000000000000000000001");
        summary.addProperty("childid", AVA);
        summary.addProperty("period", "Term 4");
        summary.addProperty("summarydate", "2026-12-01");
        rule.backend.store().insert("branotor", summary);
        rule.signIn("parent@example.com", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BranoTorActivity.class)
                .putExtra("intent_injury_child", AVA)
                .putExtra("intent_injury_child_name", "Ava");

        BranoTorActivity activity = Robolectric.buildActivity(BranoTorActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.dev_summary_recycler_view);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void goalsOfChildAreShown() throws Exception {
        JsonObject goal = new JsonObject();
        goal.addProperty("centreid", "5f0000000000000000000001");
        goal.addProperty("childid", AVA);
        goal.addProperty("title", "Counting to ten");
        goal.addProperty("goal1", "Counts blocks");
        rule.backend.store().insert("goals", goal);
        rule.signIn("parent@example.com", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarnoToActivity.class)
                .putExtra("intent_injury_child", AVA);

        GarnoToActivity activity = Robolectric.buildActivity(GarnoToActivity.class, intent).setup().get();
        StandInBackend.idleUntil(() -> activity.goals != null);

        assertEquals(1, activity.goals.size());
        assertEquals("Counting to ten", activity.goals.get(0).getTitle());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(ViewIds.child_goal_view_pager))
                .getAdapter().getCount());
    }
}
