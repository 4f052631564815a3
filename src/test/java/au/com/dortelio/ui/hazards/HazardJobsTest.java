package au.com.dortelio.ui.hazards;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.hazardlogs.add.ElteRexAddActivity;
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Hazard logs: the hazards the backend holds reach staff; a logged hazard reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class HazardJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void listShowsTheLoggedHazards() throws Exception {
        rule.backend.store().insert("hazards", record(
                "{\"issue\":\"Loose step at the gate\",\"staff\":\"Sam Staff\",\"status\":\"Open\",\"priority\":3,\"duedate\":\"2026-12-24\"}"));
        rule.signIn("staff@example.com", "staff123");

        Activity activity = open(ElteRexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElteRexActivity.class));

        StandInBackend.idleUntil(() -> shows(activity, "Loose step at the gate"));
        assertTrue(shows(activity, "Loose step at the gate"));
    }

    @Test
    public void savedHazardReachesTheBackendAndClosesTheScreen() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity activity = open(ElteRexAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElteRexAddActivity.class));
        ((EditText) activity.findViewById(R.id.hazard_log_add_edt_issue)).setText("Broken fence panel");
        ((EditText) activity.findViewById(R.id.hazard_log_add_edt_date)).setText("2026-12-24");

        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // The upload service the screen starts (no media here) is run as Android would run it.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);

        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        JsonObject hazard = rule.backend.store().list("hazards").get(rule.backend.store().list("hazards").size() - 1);
        assertEquals("Broken fence panel", hazard.get("issue").getAsString());
        // Stored under the names the list screen reads (HazardEntity).
        assertEquals(1, hazard.get("priority").getAsInt());
    }
}
