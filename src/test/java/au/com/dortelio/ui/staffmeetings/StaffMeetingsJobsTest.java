package au.com.dortelio.ui.staffmeetings;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.staffmeetings.list.WelreVanActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Staff meetings: the minutes list shows the centre's meetings. */
@RunWith(RobolectricTestRunner.class)
public class StaffMeetingsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void meetingListShowsTheStoredMeetings() throws Exception {
        JsonObject meeting = new JsonObject();
        meeting.addProperty("centreid", "5f0000000000000000000001");
        meeting.addProperty("agenda", "Term planning");
        rule.backend.store().insert("meetings", meeting);
        rule.signIn("admin@example.com", "admin123");
        WelreVanActivity activity = Robolectric.buildActivity(WelreVanActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.staff_meeting_recycler_view);

        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
    }
}
