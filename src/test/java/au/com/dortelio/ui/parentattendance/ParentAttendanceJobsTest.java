package au.com.dortelio.ui.parentattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.resources.ViewIds;
import au.com.dortelio.ui.handover.HandOverActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Parent attendance: a drop-off handover for the parent's first child reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class ParentAttendanceJobsTest {
    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void handoverForOwnChildIsStored() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        HandOverActivity activity = Robolectric.buildActivity(HandOverActivity.class).setup().get();
        StandInBackend.idleUntil(() -> activity.userList != null);
        ((EditText) activity.findViewById(ViewIds.handover_edt_comment)).setText("Slept badly");

        activity.findViewById(ViewIds.toolbar_btn_right).performClick();

        List<JsonObject> handovers = rule.backend.store().list("handovers");
        StandInBackend.idleUntil(() -> !handovers.isEmpty());
        assertEquals(1, handovers.size());
        String stored = handovers.get(0).toString();
        assertTrue(stored, stored.contains("Slept badly"));
        assertTrue(stored, stored.contains(activity.userList.get(0).getId()));
    }
}
