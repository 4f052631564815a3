package au.com.dortelio.ui.medication;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Signatures;
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import au.com.dortelio.ui.medicationlist.MedicationListActivity;
import backend.Store;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import network.ApiClient;
import au.com.dortelio.ui.TaskList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

import static org.robolectric.Shadows.shadowOf;

/** Medication: the centre's records the backend holds reach staff; staff record giving a dose. */
@RunWith(RobolectricTestRunner.class)
public class MedicationJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void listShowsTheCentreMedication() throws Exception {
        // The record is inserted before sign-in, so the list's first load already contains it.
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
        // The witness signature view existing means the detail screen has built its form.
        StandInBackend.idleUntil(() -> activity.findViewById(R.id.medication_details_sv_witness) != null);

        ((EditText) activity.findViewById(R.id.medication_details_edt_tobe_administered)).setText("2026-12-16 09:30");
        ((EditText) activity.findViewById(R.id.medication_details_edt_dosage_administered)).setText("5 ml");
        ((EditText) activity.findViewById(R.id.medication_details_edt_method)).setText("Oral");
        ((EditText) activity.findViewById(R.id.medication_details_edt_witness_name)).setText("Alex Admin");
        ((CheckBox) activity.findViewById(R.id.medication_details_cbx_five_rights)).setChecked(true);
        // The dose needs both a staff and a witness signature. Each sign call is matched below by
        // one runStartedUpload.
        Signatures.sign(activity.findViewById(R.id.medication_details_sv_staff));
        Signatures.sign(activity.findViewById(R.id.medication_details_sv_witness));
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // The two signature uploads the screen starts, run as Android would run them.
        Signatures.runStartedUpload();
        Signatures.runStartedUpload();

        StandInBackend.idleUntil(activity::isFinishing);
        // The dose is one of the record's administered entries, which the record shows reopened.
        JsonObject dose = rule.stored("medications").get(0).getAsJsonArray("medicationadministered").get(0).getAsJsonObject();
        // The stored witness signature is the name of an uploaded .jpg file.
        assertTrue(dose.get("witnesssignature").getAsString().endsWith(".jpg"));
        // Reopening with the same intent reloads from the backend, so the dosage and witness shown
        // come from the stored entry.
        Activity reopened = Robolectric.buildActivity(MedicationDetailActivity.class, intent).setup().get();
        StandInBackend.idleUntil(() -> shows(reopened, "5 ml"));
        assertTrue(shows(reopened, "5 ml"));
        assertTrue(shows(reopened, "Alex Admin"));
    }

    @Test
    public void parentsSignedFormIsStored() throws Exception {
        rule.signIn("parent@example.com", "parent123");

        MedicationFormActivity form = sendForm(false);

        // sendForm already waited for finishing, so this assertion checks its final state.
        assertTrue(form.isFinishing());
        JsonObject stored = rule.stored("medications").get(0);
        assertEquals("Ventolin", stored.get("medicationname").getAsString());
        // Each admin row becomes an entry in the tobeadministered array; the first row's method is
        // "Inhaler".
        assertEquals("Inhaler", stored.getAsJsonArray("tobeadministered").get(0).getAsJsonObject().get("method").getAsString());
        assertTrue(stored.get("parentsignature").getAsString().endsWith(".jpg"));
    }

    @Test
    public void staffFormReachesTheCentreAndChildLists() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        sendForm(true);

        // The list is opened from the task list's medication-reports entry, as staff reach it.
        Activity list = Robolectric.buildActivity(MedicationListActivity.class,
                TaskList.tap(rule, R.string.medication_reports)).setup().get();
        StandInBackend.idleUntil(() -> shows(list, "Ventolin"));
        assertTrue(shows(list, "Ventolin"));
        // The child's records, as the child profile opens them: with the authorisation received.
        Activity child = Robolectric.buildActivity(MedicationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedicationDetailActivity.class)
                        .putExtra("intent_injury_child", AVA).putExtra("intent_injury_child_name", "Ava Brown")).setup().get();
        // "Verbal" appears because the staff form ticked the verbal-authorisation box.
        StandInBackend.idleUntil(() -> shows(child, "Verbal"));
        assertTrue(shows(child, "Verbal"));
    }

    @Test
    public void formLeftUntickedIsStoredNotRecurring() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        sendForm(true);

        // The staff path never touches a recurring control, so the stored flag is false.
        assertFalse(rule.stored("medications").get(0).get("recurring").getAsBoolean());
    }

    /**
     * The child's id, used both to read the stored child and in the extras the screens pass.
     */
    private static final String AVA = "5f0000000000000000000201";

    /** The form as the child profile's menu opens it (a list of the one child), filled in and sent. */
    private MedicationFormActivity sendForm(boolean staff) throws Exception {
        // The stored child record is turned into a UserEntity with the app's own Gson, so the
        // extra looks as it would coming from the profile.
        UserEntity child = ApiClient.gson().fromJson(rule.stored("children", AVA), UserEntity.class);
        MedicationFormActivity form = Robolectric.buildActivity(MedicationFormActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedicationFormActivity.class)
                        .putExtra("intent_injury_child", new ArrayList<>(List.of(child)))).setup().get();
        ((EditText) form.findViewById(R.id.medication_edt_name)).setText("Ventolin");
        ((EditText) form.findViewById(R.id.medication_edt_reason)).setText("Asthma");
        // Dosage and method are typed into the first row inside the admin container, not into
        // fields on the form itself.
        LinearLayout row = (LinearLayout) ((LinearLayout) form.findViewById(R.id.medication_ll_admin)).getChildAt(0);
        ((EditText) row.findViewById(R.id.medication_edt_dosage_administered)).setText("2 puffs");
        ((EditText) row.findViewById(R.id.medication_edt_method)).setText("Inhaler");
        // Staff record a verbal authorisation and contact time. A parent instead fills timing and
        // expiry and signs, which adds a signature upload.
        if (staff) {
            ((CheckBox) form.findViewById(R.id.medication_cb_verbal)).setChecked(true);
            ((EditText) form.findViewById(R.id.medication_edt_date_time_contacted)).setText("2026-12-16 09:30 AM");
        } else {
            ((EditText) row.findViewById(R.id.medication_edt_tobe_administered)).setText("12:00 PM");
            ((EditText) form.findViewById(R.id.medication_edt_last_administered)).setText("2026-12-16 07:00 AM");
            ((EditText) form.findViewById(R.id.medication_edt_expiry)).setText("2027-06-30");
            Signatures.sign(form.findViewById(R.id.medication_sv_parent));
        }
        form.findViewById(R.id.toolbar_btn_right).performClick();
        // Only the parent path has a signature upload to run, and it must run before the media
        // upload service is looked for.
        if (!staff) {
            Signatures.runStartedUpload();
        }
        // The media upload the screen starts next (no media), run as Android would run it.
        StandInBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // That intent is taken and the service is created and sent one start command with flags 0
        // and start id 1.
        Robolectric.buildService(FileUploadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // The form finishes only after the uploads complete, so the returned form is finished.
        StandInBackend.idleUntil(form::isFinishing);
        return form;
    }
}
