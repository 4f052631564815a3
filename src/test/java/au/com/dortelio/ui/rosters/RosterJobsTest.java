package au.com.dortelio.ui.rosters;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import au.com.dortelio.ui.roster.RosterActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        rule.backend.store().insert("rosters", record("{\"staffid\":\"5f0000000000000000000302\",\"staffname\":\"Sam Staff\","
                + "\"roomid\":\"5f0000000000000000000101\",\"reportdate\":\"" + today + "\",\"weekstarting\":\"" + today + "\","
                + "\"dayofweek\":\"" + new SimpleDateFormat("EEEE", Locale.US).format(now) + "\","
                + "\"rosterintime\":\"07:00 AM\",\"rosterouttime\":\"03:00 PM\",\"rosteredhours\":\"8\"}"));
        rule.signIn("staff@example.com", "staff123");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RosterActivity.class)
                .putExtra("intent_event_details", "");
        Activity activity = open(RosterActivity.class, intent);

        StandInBackend.idleUntil(() -> shows(activity, "Sam Staff"));
        assertTrue(shows(activity, "Sam Staff"));
    }
}
