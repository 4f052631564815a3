/*
 * Seeds one ccs record holding a message, signs in as the parent and opens CcsActivity straight
 * from an intent, then checks that the latest toast is that message word for word.
 */
package au.com.dortelio.ui.ccsentitlements;

import static au.com.dortelio.ui.Screens.record;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.StandInBackend;

/** CCS entitlements: the message the backend holds for the parent's entitlements is shown to them. */
@RunWith(RobolectricTestRunner.class)
public class CcsJobsTest {
    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void entitlementMessageOfParentIsShown() throws Exception {
        rule.backend.store().insert("ccs", record(
                "{\"userid\":\"5f0000000000000000000304\",\"message\":\"Your CCS is 85% for 3 days\"}"));
        rule.signIn("parent@example.com", "parent123");

        Robolectric.buildActivity(CcsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CcsActivity.class)).setup();
        // The test waits for any toast to appear. If a different toast were shown last, the
        // comparison below would fail.
        StandInBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Your CCS is 85% for 3 days", ShadowToast.getTextOfLatestToast());
    }
}
