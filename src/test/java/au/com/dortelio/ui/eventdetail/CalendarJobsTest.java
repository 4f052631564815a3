package au.com.dortelio.ui.eventdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import au.com.dortelio.smartplayel.R;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Calendar and events: an event's detail (screen 2.6). */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void eventDetailShowsTheCentresEvent() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        String eventId = Store.idOf(rule.backend.store().list("events").get(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra("intent_event_details", eventId);
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.event_detail_tv_title);
        StandInBackend.idleUntil(() -> title.getText().length() > 0);
        assertEquals("Christmas Party", title.getText().toString());
        assertEquals("Families welcome",
                ((TextView) activity.findViewById(R.id.event_detail_tv_description)).getText().toString());
    }
}
