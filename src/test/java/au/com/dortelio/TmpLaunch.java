package au.com.dortelio;

import android.content.Intent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class TmpLaunch {
    @Rule public final StandInBackend backend = new StandInBackend();

    @Test public void diary() throws Exception {
        backend.signIn("staff@example.com", "staff123");
        Robolectric.buildActivity(au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity.class).putExtra("intent_upload_type", 1)).setup();
        StandInBackend.idleUntil(() -> false);
    }
}
