package au.com.dortelio.ui.medication;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Signatures;
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity;
import au.com.dortelio.ui.medicationlist.MedicationListActivity;
import backend.Store;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Medication: the centre's records the backend holds reach staff; staff record giving a dose. */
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
    public void administeringADoseStoresItWithTheSignatures() throws Exception {
        JsonObject medication = record(
                "{\"childid\":\"5f0000000000000000000201\",\"child\":\"Ava Brown\",\"medicationname\":\"Panadol\"}");
        rule.backend.store().insert("medications", medication);
        rule.signIn("staff@example.com", "staff123");
        // As MedicationListActivity opens a record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicationDetailActivity.class)
                .putExtra("intent_injury_child", "5f0000000000000000000201")
                .putExtra("intent_injury_child_name", "Ava Brown")
                .putExtra("intent_injury_id", Store.idOf(medication));
        Activity activity = Robolectric.buildActivity(MedicationDetailActivity.class, intent).setup().get();
        StandInBackend.idleUntil(() -> activity.findViewById(R.id.medication_details_sv_witness) != null);

        ((EditText) activity.findViewById(R.id.medication_details_edt_tobe_administered)).setText("2026-12-16 09:30");
        ((EditText) activity.findViewById(R.id.medication_details_edt_dosage_administered)).setText("5 ml");
        ((EditText) activity.findViewById(R.id.medication_details_edt_method)).setText("Oral");
        ((EditText) activity.findViewById(R.id.medication_details_edt_witness_name)).setText("Alex Admin");
        ((CheckBox) activity.findViewById(R.id.medication_details_cbx_five_rights)).setChecked(true);
        Signatures.sign(activity.findViewById(R.id.medication_details_sv_staff));
        Signatures.sign(activity.findViewById(R.id.medication_details_sv_witness));
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // The two signature uploads the screen starts, run as Android would run them.
        Signatures.runStartedUpload();
        Signatures.runStartedUpload();

        StandInBackend.idleUntil(activity::isFinishing);
        assertEquals("5 ml", medication.get("dosage").getAsString());
        assertEquals("Alex Admin", medication.get("witness").getAsString());
        assertTrue(medication.get("witnesssignature").getAsString().endsWith(".jpg"));
    }
}
