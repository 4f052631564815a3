/*
 * Three tests cover the QIP screens against the StandInBackend rule. A parent sends feedback
 * through FeedbackActivity, and the test checks that one record lands in qipfeedback. A staff user
 * opens QIPActivity and sees the service statement once it loads. A staff user adds a photo to a
 * quality area and uploads it, running FileUploadService by hand. The media list then shows one
 * item.
 */
package au.com.dortelio.ui.qip;

import static org.junit.Assert.assertEquals;

import static au.com.dortelio.ui.Screens.photos;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.feedback.FeedbackActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** QIP: feedback on the plan reaches the backend and is stored. */
@RunWith(RobolectricTestRunner.class)
public class QipJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void qipFeedbackIsStored() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        // As QIPActivity.openReportListing opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("intent_curriculum_program_id", "")
                .putExtra("intent_feedback_type", 1);
        // The activity is built with the feedback intent and taken through setup before the
        // message is typed.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_edt_msg)).setText("More outdoor time please");

        activity.findViewById(R.id.feedback_btn_send).performClick();
        // The screen finishing marks the send as done, so the store is read only after that.
        StandInBackend.idleUntil(activity::isFinishing);
        List<JsonObject> stored = rule.stored("qipfeedback");

        // Exactly one record is expected, so a send that wrote twice would fail here.
        assertEquals(1, stored.size());
        assertEquals("More outdoor time please", stored.get(0).get("feedback").getAsString());
    }

    @Test
    public void qipShowsTheServiceStatement() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        QIPActivity activity = Robolectric.buildActivity(QIPActivity.class).setup().get();
        TextView statement = activity.findViewById(R.id.qip_lb_service_statement);

        // The statement text arrives after loading, so the test waits for the value the backend
        // supplies before asserting.
        StandInBackend.idleUntil(() -> "Our philosophy".contentEquals(statement.getText()));

        assertEquals("Our philosophy", statement.getText().toString());
    }

    @Test
    public void photoAddedToAQualityAreaShows() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // The first stored qips record is changed in place before the screen opens, so the screen
        // loads it with qa1strengths set.
        rule.backend.store().list("qips").get(0).addProperty("qa1strengths", "Warm relationships");
        // As MenuFragment and SelectTaskFragment open it.
        QIPActivity activity = Robolectric.buildActivity(QIPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QIPActivity.class)).setup().get();
        // The quality area's media control is looked up only once the screen has loaded its data.
        StandInBackend.idleUntil(() -> activity.findViewById(R.id.qip_rl_qa_media) != null);
        activity.findViewById(R.id.qip_rl_qa_media).performClick();
        // The click starts another activity. Its result is handed back by hand with one photo,
        // built by Screens.photos from sandpit.jpg, under intent_injury_media.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_injury_media", photos(activity, "sandpit.jpg")));

        activity.findViewById(R.id.qip_btn_upload).performClick();
        // Robolectric records started services without running them. The upload intent is taken
        // here, and FileUploadService is created and given one start command with flags 0 and
        // start id 1.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(() -> activity.findViewById(R.id.qip_rc_media) != null
                && ((RecyclerView) activity.findViewById(R.id.qip_rc_media)).getAdapter() != null);

        RecyclerView media = activity.findViewById(R.id.qip_rc_media);
        // One item is expected, the single photo that was uploaded.
        assertEquals(1, media.getAdapter() == null ? 0 : media.getAdapter().getItemCount());
    }
}
