/*
 * Checks where the splash screen routes at start, with nobody signed in and with a signed-in
 * parent. It builds the screen, lets its delay pass, and reads the first screen it starts.
 */
package au.com.dortelio.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.main.MainActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** The start routes to the sign-in screen when nobody is signed in, else to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {
    @Rule
    public final StandInBackend rule = new StandInBackend();

    private Intent nextScreen() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash waits a second before it routes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A one-slot array holds the intent because a lambda can only capture effectively final
        // locals, and taking the intent removes it, so it must be kept the moment it appears.
        Intent[] next = new Intent[1];
        StandInBackend.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void nobodySignedInOpensSignIn() throws Exception {
        assertEquals(AuthActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aSignedInParentOpensTheMainScreen() throws Exception {
        // Only this sign-in differs from the test above, so it alone decides the route.
        rule.signIn("parent@example.com", "parent123");
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
