/*
 * Checks the hazard log screens against the backend's hazards collection, working as staff. Two
 * helpers carry most of the work. logHazard fills and saves the add screen, then runs the upload
 * service it started. details opens the list, waits for an issue, lays out the rows and opens the
 * details screen from the intent the first row starts. The update tests set a status on the
 * details screen and wait for it to finish before reading the stored record back.
 */
package au.com.dortelio.ui.hazards;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.hazardlogs.add.ElteRexAddActivity;
import au.com.dortelio.ui.hazardlogs.details.ElteRexDetailsActivity;
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity;
import com.google.gson.JsonObject;

import au.com.dortelio.ui.TaskList;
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
        // A hazard put straight into the store, which the list must show after staff sign in.
        rule.backend.store().insert("hazards", record(
                "{\"issue\":\"Loose step at the gate\",\"staff\":\"Sam Staff\",\"status\":\"Open\",\"priority\":3,\"duedate\":\"2026-12-24\"}"));
        rule.signIn("staff@example.com", "staff123");

        Activity activity = open(ElteRexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElteRexActivity.class));

        // The list loads after it opens, so the test waits for the issue text to appear.
        StandInBackend.idleUntil(() -> shows(activity, "Loose step at the gate"));
        assertTrue(shows(activity, "Loose step at the gate"));
    }

    @Test
    public void savedHazardReachesTheBackendAndClosesTheScreen() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // logHazard returns only once the add screen is finishing.
        Activity activity = logHazard("Broken fence panel");

        assertTrue(activity.isFinishing());
        // The last stored hazard is taken as the one just logged.
        JsonObject hazard = rule.stored("hazards").get(rule.stored("hazards").size() - 1);
        // Only the issue and date fields are filled on the add screen, so the priority of 1 is the
        // value the save itself stores.
        assertEquals("Broken fence panel", hazard.get("issue").getAsString());
        // Stored under the names the list screen reads (HazardEntity).
        assertEquals(1, hazard.get("priority").getAsInt());
    }

    @Test
    public void loggedHazardOpensFromTheListAndIsUpdatedThere() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // The hazard is logged first so the list has a row to open.
        logHazard("Cracked window pane");

        // The list is opened as the task list's hazard entry opens it, and its first row is
        // opened.
        Activity activity = details(TaskList.tap(rule, R.string.hazard_maintain), "Cracked window pane");

        ((RadioButton) activity.findViewById(R.id.hazard_rb_status_in_progress)).setChecked(true);
        ((EditText) activity.findViewById(R.id.hazard_detail_edt_progress_notes)).setText("Glazier booked");
        activity.findViewById(R.id.hazard_btn_submit).performClick();

        // The test waits for the details screen to finish after submit, then reads the stored
        // record.
        StandInBackend.idleUntil(activity::isFinishing);
        JsonObject hazard = rule.stored("hazards").get(0);
        // The status is stored as the same string resource the screen uses, so it is compared
        // through getString.
        assertEquals(activity.getString(R.string.in_progress), hazard.get("status").getAsString());
        assertEquals("Glazier booked", hazard.get("progressnotes").getAsString());
    }

    @Test
    public void hazardMarkedResolvedIsStored() throws Exception {
        // insert returns the stored record, and the variable is reassigned below to the re-read
        // record.
        JsonObject hazard = rule.backend.store().insert("hazards", record(
                "{\"issue\":\"Torn shade sail\",\"staff\":\"Sam Staff\",\"status\":\"Open\",\"priority\":2,\"duedate\":\"2026-12-24\","
                        + "\"description\":\"Over the sandpit\",\"solution\":\"\",\"progressnotes\":\"Quote requested\",\"location\":\"Yard\"}"));
        rule.signIn("staff@example.com", "staff123");
        // Opened from a row of the hazard list, with the entity that row holds.
        Activity activity = details(new Intent(RuntimeEnvironment.getApplication(), ElteRexActivity.class), "Torn shade sail");

        ((RadioButton) activity.findViewById(R.id.hazard_rb_status_resolve)).setChecked(true);
        activity.findViewById(R.id.hazard_btn_submit).performClick();

        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        hazard = rule.stored("hazards").get(0);
        assertEquals(activity.getString(R.string.resolved), hazard.get("status").getAsString());
        // Marking it resolved leaves the existing progress notes unchanged.
        assertEquals("Quote requested", hazard.get("progressnotes").getAsString());
    }

    /** The new-hazard screen, this issue saved on it and the upload service it starts run as Android would run it. */
    private static Activity logHazard(String issue) throws InterruptedException {
        // Only the issue and date fields are filled before saving.
        Activity add = open(ElteRexAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), ElteRexAddActivity.class));
        ((EditText) add.findViewById(R.id.hazard_log_add_edt_issue)).setText(issue);
        ((EditText) add.findViewById(R.id.hazard_log_add_edt_date)).setText("2026-12-24");
        add.findViewById(R.id.toolbar_btn_right).performClick();
        // Robolectric records started services without running them. The next started service
        // intent is therefore taken and used to create FileUploadService, which is given one start
        // command with flags 0 and start id 1.
        Robolectric.buildService(FileUploadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // The add screen finishes once the save completes, and callers rely on that when they read
        // the store.
        StandInBackend.idleUntil(add::isFinishing);
        return add;
    }

    /** The details screen the first row of the hazard list (opened so) opens, once the list shows this issue. */
    private static Activity details(Intent opened, String issue) throws InterruptedException {
        Activity list = open(ElteRexActivity.class, opened);
        // The list loads after it opens. The rows are laid out only once the issue shows, so the
        // first row is bound.
        StandInBackend.idleUntil(() -> shows(list, issue));
        RecyclerView rows = list.findViewById(R.id.hazard_log_recycler_view);
        // Forced measure and layout at 1000 by 2000 create the row views, so child 0 can be
        // clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        // Clicking the first row starts the details screen. Its intent is taken from the list's
        // shadow and opened.
        rows.getChildAt(0).performClick();
        return open(ElteRexDetailsActivity.class, shadowOf(list).getNextStartedActivity());
    }
}
