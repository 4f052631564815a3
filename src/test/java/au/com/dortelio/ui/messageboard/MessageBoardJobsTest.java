package au.com.dortelio.ui.messageboard;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;

import java.io.Serializable;

import app.childcare.api.PrefsStore;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.messageboard.add.AddMessageActivity;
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

    @Test
    public void newMessageIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // As the board's add button opens it: no message to edit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMessageActivity.class)
                .putExtra("intent_program_detail", (Serializable) null);
        Activity activity = Robolectric.buildActivity(AddMessageActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.add_message_edt_text)).setText("Staff meeting moved to 4pm");
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // The upload service the screen starts (no media here) is run as Android would run it.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);

        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(rule.backend.store().list("messages").stream()
                .anyMatch(message -> message.has("message") && message.get("message").getAsString().equals("Staff meeting moved to 4pm")));
    }
}
