package au.com.dortelio.ui.incidents;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.ui.injurydetails.InjuryDetailActivity;
import au.com.dortelio.ui.injurylist.IncidentListActivity;
import au.com.dortelio.ui.parentincidentreports.ParentIncidentReportsActivity;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/**
 * Incidents: the centre's injury reports the backend holds reach staff; a child's reports reach
 * the parent; a report the parent opens is marked viewed by them.
 */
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

    @Test
    public void parentSeesTheChildsReports() throws Exception {
        rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000201\",\"child\":\"Ava Brown\",\"location\":\"Sandpit\"}"));
        rule.signIn("parent@example.com", "parent123");

        ParentIncidentReportsActivity activity = openChildReports();

        StandInBackend.idleUntil(() -> shows(activity, "Sandpit"));
        assertTrue(shows(activity, "Sandpit"));
    }

    @Test
    public void reportOpenedByTheParentIsMarkedViewed() throws Exception {
        JsonObject report = rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000201\",\"child\":\"Ava Brown\",\"location\":\"Slide\"}"));
        rule.signIn("parent@example.com", "parent123");
        ParentIncidentReportsActivity list = openChildReports();
        StandInBackend.idleUntil(() -> list.injuryList != null);
        // The row tap the list's adapter reports.
        list.onItemClick(list.injuryList.get(0), new View(list), 0);
        Intent opened = shadowOf(list).getNextStartedActivity();

        Robolectric.buildActivity(InjuryDetailActivity.class, opened).setup();
        StandInBackend.idleUntil(() -> report.has("viewedby"));

        assertTrue(String.valueOf(report.get("viewedby")).contains("5f0000000000000000000304"));
    }

    /** As the child's menu opens it. */
    private static ParentIncidentReportsActivity openChildReports() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentIncidentReportsActivity.class)
                .putExtra("intent_injury_child", "5f0000000000000000000201")
                .putExtra("intent_injury_child_name", "Ava Brown");
        return Robolectric.buildActivity(ParentIncidentReportsActivity.class, intent).setup().get();
    }
}
