package au.com.dortelio.ui.staffmeetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.staffmeetings.details.WelreVanDetailsActivity;
import au.com.dortelio.ui.staffmeetings.list.WelreVanActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Staff meetings: the minutes list shows the centre's meetings; marking attendance is stored. */
@RunWith(RobolectricTestRunner.class)
public class StaffMeetingsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    private JsonObject storeMeeting() {
        JsonObject meeting = new JsonObject();
        meeting.addProperty("centreid", "5f0000000000000000000001");
        meeting.addProperty("title", "December staff meeting");
        meeting.addProperty("agenda", "Term planning");
        return rule.backend.store().insert("meetings", meeting);
    }

    private RecyclerView openList(WelreVanActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.staff_meeting_recycler_view);
        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void meetingListShowsTheStoredMeetings() throws Exception {
        storeMeeting();
        rule.signIn("admin@example.com", "admin123");
        WelreVanActivity activity = Robolectric.buildActivity(WelreVanActivity.class).setup().get();

        assertEquals(1, openList(activity).getAdapter().getItemCount());
    }

    @Test
    public void attendingAMeetingIsStored() throws Exception {
        JsonObject meeting = storeMeeting();
        rule.signIn("staff@example.com", "staff123");
        WelreVanActivity listing = Robolectric.buildActivity(WelreVanActivity.class).setup().get();
        RecyclerView list = openList(listing);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(listing).getNextStartedActivity();
        WelreVanDetailsActivity activity = Robolectric.buildActivity(WelreVanDetailsActivity.class, opened).setup().get();

        ((RadioButton) activity.findViewById(R.id.meeting_detail_rb_attending)).setChecked(true);
        activity.findViewById(R.id.meeting_detail_btn_submit).performClick();
        StandInBackend.idleUntil(() -> meeting.has("attending"));

        assertTrue(meeting.getAsJsonArray("attending").toString().contains("5f0000000000000000000302"));
    }
}
