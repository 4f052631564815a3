package au.com.dortelio.ui.medication;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity;
import au.com.dortelio.ui.medicationlist.MedicationListActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Medication: the centre's records the backend holds reach staff; a child's records open as pages. */
@RunWith(RobolectricTestRunner.class)
public class MedicationJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void listShowsTheCentreMedication() throws Exception {
        rule.backend.store().insert("medications", record(
                "{\"childid\":\"5f0000000000000000000201\",\"child\":\"Ava Brown\",\"medicationname\":\"Panadol\"}"));
        rule.signIn("staff@example.com", "staff123");

        Activity activity = Robolectric.buildActivity(MedicationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedicationListActivity.class)).setup().get();

        StandInBackend.idleUntil(() -> shows(activity, "Panadol"));
        assertTrue(shows(activity, "Panadol"));
        assertTrue(shows(activity, "Ava Brown"));
    }

    @Test
    public void detailShowsTheChildsRecords() throws Exception {
        rule.backend.store().insert("medications", record(
                "{\"childid\":\"5f0000000000000000000201\",\"child\":\"Ava Brown\",\"medicationname\":\"Ventolin\"}"));
        rule.signIn("parent@example.com", "parent123");
        // As MedicationListActivity opens it for a record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicationDetailActivity.class)
                .putExtra("intent_injury_child", "5f0000000000000000000201")
                .putExtra("intent_injury_child_name", "Ava Brown");
        Activity activity = Robolectric.buildActivity(MedicationDetailActivity.class, intent).setup().get();

        StandInBackend.idleUntil(() -> shows(activity, "Ventolin"));
        assertTrue(shows(activity, "Ventolin"));
    }
}
