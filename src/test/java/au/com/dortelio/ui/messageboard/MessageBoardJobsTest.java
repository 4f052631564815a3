package au.com.dortelio.ui.messageboard;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.childcare.api.PrefsStore;
import au.com.dortelio.ui.messageboard.list.MessageListActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Staff message board: the messages the backend holds reach staff. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void boardShowsTheStaffMessages() throws Exception {
        rule.backend.store().insert("messages", record(
                "{\"username\":\"Alex Admin\",\"post\":\"Fire drill on Friday\",\"title\":\"Drill\"}"));
        rule.signIn("staff@example.com", "staff123");
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra("intent_program_detail", "")
                .putExtra("intent_open_from_push", false);
        Activity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();

        StandInBackend.idleUntil(() -> shows(activity, "Fire drill on Friday"));
        assertTrue(shows(activity, "Fire drill on Friday"));
    }
}
