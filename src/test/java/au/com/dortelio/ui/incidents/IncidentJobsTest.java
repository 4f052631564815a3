package au.com.dortelio.ui.incidents;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.ui.injurylist.IncidentListActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Incidents: the centre's injury reports the backend holds reach staff. */
@RunWith(RobolectricTestRunner.class)
public class IncidentJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void listShowsTheCentreReports() throws Exception {
        rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000202\",\"child\":\"Noah Smith\",\"staffname\":\"Sam Staff\"}"));
        rule.signIn("staff@example.com", "staff123");

        Activity activity = Robolectric.buildActivity(IncidentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncidentListActivity.class)).setup().get();

        StandInBackend.idleUntil(() -> shows(activity, "Noah Smith"));
        assertTrue(shows(activity, "Noah Smith"));
    }
}
