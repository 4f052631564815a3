/*
 * Exercises events for a signed-in parent. It checks that the detail screen shows a stored event's
 * title and description, that the main screen's calendar tab shows an event dated now, and that an
 * RSVP made on the detail screen is written to the stored event. The detail tests use the store's
 * first event without inserting one, so they rely on the backend store already holding such an
 * event.
 */
package au.com.dortelio.ui.eventdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.main.MainJobsTest;
import backend.Store;

import com.google.gson.JsonObject;

import app.childcare.api.PrefsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Calendar and events: the month's events, an event's detail (screen 2.6). */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void eventDetailShowsTheCentresEvent() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        // The first stored event's id is passed in the extra the detail screen loads by.
        String eventId = Store.idOf(rule.stored("events").get(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra("intent_event_details", eventId);
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.event_detail_tv_title);
        // The title is filled only after the load returns, so the test waits for non-empty text.
        StandInBackend.idleUntil(() -> title.getText().length() > 0);
        assertEquals("Christmas Party", title.getText().toString());
        assertEquals("Families welcome",
                ((TextView) activity.findViewById(R.id.event_detail_tv_description)).getText().toString());
    }

    @Test
    public void calendarTabListsThisMonthsEvents() throws Exception {
        JsonObject event = new JsonObject();
        event.addProperty("centreid", "5f0000000000000000000001");
        event.addProperty("title", "Sports day");
        event.addProperty("description", "On the oval");
        event.addProperty("eventtype", 1);
        // The event starts now and ends 3,600,000 ms later, one hour on, so its start falls in the
        // month the tab opens on.
        event.add("startdate", Store.date(System.currentTimeMillis()));
        event.add("enddate", Store.date(System.currentTimeMillis() + 3_600_000));
        rule.backend.store().insert("events", event);
        rule.signIn("parent@example.com", "parent123");
        // Screen index 2 is the tab this test expects to be the calendar. The push flag and
        // timeline filter extras are set as well.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intent_main_screen", 2)
                .putExtra("intent_open_from_push", false)
                .putExtra("intent_timeline_filter", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        StandInBackend.idleUntil(() -> MainJobsTest.shows(activity.getWindow().getDecorView(), "Sports day"));
        // calendarLoaded confirms that the activity's calendar load ran, not only that the text is
        // on screen.
        assertTrue(activity.calendarLoaded);
        assertTrue(MainJobsTest.shows(activity.getWindow().getDecorView(), "Sports day"));
    }

    @Test
    public void rsvpIsStoredAndShownAsTheParentsAnswer() throws Exception {
        JsonObject event = rule.backend.store().list("events").get(0);
        // Marks the first stored event as needing an RSVP before the detail screen loads it.
        event.addProperty("rsvpreq", true);
        // signIn returns the signed-in user, whose id the stored RSVP entry must carry.
        String parentId = rule.signIn("parent@example.com", "parent123").getId();
        // RSVP is also switched on in the app's preferences. The test then waits for the RSVP row
        // to be shown.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_EVENTS_RSVP", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra("intent_event_details", Store.idOf(event));
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        TextView notAttending = activity.findViewById(R.id.event_detail_btn_not_attending);
        // Waits until the RSVP row is shown before tapping its button.
        StandInBackend.idleUntil(() -> activity.findViewById(R.id.ll_event_detail_rsvp).isShown());

        notAttending.performClick();
        // The button becomes selected once the answer has gone through, so the wait ends there.
        StandInBackend.idleUntil(notAttending::isSelected);
        // The first entry of the stored event's rsvp array must hold the parent's id.
        assertEquals(parentId, rule.stored("events").get(0).getAsJsonArray("rsvp").get(0).getAsJsonObject().get("parentid").getAsString());
        assertTrue(notAttending.isSelected());
    }
}
