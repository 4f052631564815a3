package au.com.dortelio.ui.rosters;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import au.com.dortelio.ui.roster.RosterActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Rosters: this week's shifts the backend holds reach staff. */
@RunWith(RobolectricTestRunner.class)
public class RosterJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void weekRosterShowsTodaysShift() throws Exception {
        Date now = new Date();
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String week = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(monday.getTime());
        // The week's roster document: each day holds its shifts.
        String day = new SimpleDateFormat("EEEE", Locale.US).format(now).toLowerCase(Locale.US);
        rule.backend.store().insert("rosters", record("{\"weekstarting\":\"" + week + "\",\"" + day + "\":[{"
                + "\"staff\":\"Sam Staff\",\"staffid\":\"5f0000000000000000000302\",\"room\":\"Joeys\","
                + "\"shift\":\"Early\",\"start\":\"07:00 AM\",\"end\":\"03:00 PM\",\"lunch\":\"30\"}]}"));
        rule.signIn("staff@example.com", "staff123");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RosterActivity.class)
                .putExtra("intent_event_details", "");
        Activity activity = Robolectric.buildActivity(RosterActivity.class, intent).setup().get();

        // The selected day's page fills its list 200 ms after the pager turns to it.
        StandInBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return shows(activity, "Sam Staff");
        });
        assertTrue(shows(activity, "Sam Staff"));
    }
}
