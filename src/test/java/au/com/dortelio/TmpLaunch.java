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
        Robolectric.buildActivity(au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity.class).setup();
        StandInBackend.idleUntil(() -> false);
    }
}
