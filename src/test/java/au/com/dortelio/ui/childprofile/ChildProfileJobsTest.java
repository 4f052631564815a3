package au.com.dortelio.ui.childprofile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.privatenotes.list.PrivateNoteActivity;

import com.google.gson.JsonObject;

import network.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Child profile: the staff private notes of a child are loaded and listed. */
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
}
