package au.com.dortelio.ui.hazards;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Hazard logs: the hazards the backend holds reach staff. */
@RunWith(RobolectricTestRunner.class)
public class HazardJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void listShowsTheLoggedHazards() throws Exception {
        rule.backend.store().insert("hazards", record(
                "{\"issue\":\"Loose step at the gate\",\"staff\":\"Sam Staff\",\"status\":\"Open\",\"priority\":\"High\"}"));
        rule.signIn("staff@example.com", "staff123");

        Activity activity = open(ElteRexActivity.class, new Intent(RuntimeEnvironment.getApplication(), ElteRexActivity.class));

        StandInBackend.idleUntil(() -> shows(activity, "Loose step at the gate"));
        assertTrue(shows(activity, "Loose step at the gate"));
    }
}
