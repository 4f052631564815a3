package au.com.dortelio.ui.qip;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_edt_msg)).setText("More outdoor time please");

        activity.findViewById(R.id.feedback_btn_send).performClick();
        List<JsonObject> stored = rule.backend.store().list("qipfeedback");
        StandInBackend.idleUntil(activity::isFinishing);

        assertEquals(1, stored.size());
        assertEquals("More outdoor time please", stored.get(0).get("feedback").getAsString());
    }

    @Test
    public void qipShowsTheServiceStatement() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        QIPActivity activity = Robolectric.buildActivity(QIPActivity.class).setup().get();
        TextView statement = activity.findViewById(R.id.qip_lb_service_statement);

        StandInBackend.idleUntil(() -> "Our philosophy".contentEquals(statement.getText()));

        assertEquals("Our philosophy", statement.getText().toString());
    }
}
