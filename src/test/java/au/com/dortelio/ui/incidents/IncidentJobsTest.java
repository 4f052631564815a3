/*
 * Covers injury reports from both sides. Staff list, open, edit, delete and create reports, and a
 * parent opens a child's reports, views one and signs it. Records are seeded straight into the
 * backend's injuries collection. Each screen is built with Robolectric and polled until its load
 * shows. Some tests call signIn a second time partway, so a parent's action and the staff list's
 * view of it run in one test against the same store. Screens that upload signatures or media start
 * services, which the tests run by hand before reading the stored record.
 */
package au.com.dortelio.ui.incidents;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Signatures;
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity;
import au.com.dortelio.ui.injurylist.IncidentListActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.parentincidentreports.ParentIncidentReportsActivity;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;
import au.com.dortelio.ui.TaskList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/**
 * Incidents: the centre's injury reports the backend holds reach staff; a new report reaches it;
 * a child's reports reach the parent; a report the parent opens is marked viewed by them.
 */
@RunWith(RobolectricTestRunner.class)
public class IncidentJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void listShowsTheCentreReports() throws Exception {
        // A report for one child inserted straight into the store. The staff list must show that
        // child's name.
        rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000202\",\"child\":\"Noah Smith\",\"staffname\":\"Sam Staff\"}"));
        rule.signIn("staff@example.com", "staff123");

        Activity activity = Robolectric.buildActivity(IncidentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncidentListActivity.class)).setup().get();

        // The list loads after setup, so the test waits until the name is shown.
        StandInBackend.idleUntil(() -> shows(activity, "Noah Smith"));
        assertTrue(shows(activity, "Noah Smith"));
    }

    @Test
    public void tappingAReportOpensItsEditorAndItsDeleteButtonDeletesIt() throws Exception {
        rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000202\",\"child\":\"Noah Smith\",\"staffname\":\"Sam Staff\"}"));
        rule.signIn("staff@example.com", "staff123");
        // Opened with the intent the task list's injury reports entry produces.
        Activity activity = Robolectric.buildActivity(IncidentListActivity.class,
                TaskList.tap(rule, R.string.injury_reports)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.incident_list_rv);
        // Waits for the adapter to be set with at least one row. The rows are then laid out so
        // child 0 exists as a view.
        StandInBackend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);

        // Tapping the row's front area starts the report's editor.
        rows.getChildAt(0).findViewById(R.id.item_injury_view_front_click).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(InjuryReportActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is told which report to load by its store id in the edit extra.
        assertEquals(Store.idOf(rule.stored("injuries").get(0)), editor.getStringExtra("intent_injury_edit"));

        // The same row's delete button removes the report from the store, and the test waits until
        // the collection is empty.
        rows.getChildAt(0).findViewById(R.id.item_injury_btn_delete).performClick();
        StandInBackend.idleUntil(() -> rule.backend.store().list("injuries").isEmpty());
        assertTrue(rule.stored("injuries").isEmpty());
    }

    @Test
    public void editingAReportTheOtherRowShowsAndHidesItsField() throws Exception {
        // The stored report already lists Head in its affected field.
        rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000202\",\"child\":\"Noah Smith\",\"staffname\":\"Sam Staff\",\"affected\":[\"Head\"]}"));
        rule.signIn("staff@example.com", "staff123");
        // As the list's row opens it: by the report's id.
        Activity activity = Robolectric.buildActivity(InjuryReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InjuryReportActivity.class)
                        .putExtra("intent_injury_edit", Store.idOf(rule.stored("injuries").get(0)))).setup().get();
        ViewGroup checklist = activity.findViewById(R.id.injury_report_check_list_ll);
        // The checklist rows are built after the report loads, so the test waits until there is
        // any row.
        StandInBackend.idleUntil(() -> checklist.getChildCount() > 0);
        // The last checklist row is taken as the option whose checkbox controls the free-text
        // nature field.
        CheckBox other = checklist.getChildAt(checklist.getChildCount() - 1).findViewById(R.id.injury_check_box);
        View otherField = activity.findViewById(R.id.injury_report_edt_nature_other);

        other.setChecked(true);
        // Checking it makes the field visible.
        assertEquals(View.VISIBLE, otherField.getVisibility());
        other.setChecked(false);
        // Unchecking it hides the field with GONE, not INVISIBLE.
        assertEquals(View.GONE, otherField.getVisibility());
    }

    @Test
    public void newInjuryReportReachesTheBackend() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // As the child profile's "create injury report" opens it: with the child.
        UserEntity child = new UserEntity();
        // The id and child id are both set to the value that the stored report's childid is
        // checked against below.
        child.setId("5f0000000000000000000202");
        child.setChildId("5f0000000000000000000202");
        child.setName("Noah Smith");
        Activity activity = Robolectric.buildActivity(InjuryReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InjuryReportActivity.class)
                        .putExtra("intent_injury_child", child)).setup().get();
        // Each of these fields gets text before saving.
        int[] fields = {R.id.injury_report_edt_incident_date, R.id.injury_report_edt_incident_loc,
                R.id.injury_report_edt_incident_activity, R.id.injury_report_edt_incident_cause,
                R.id.injury_report_edt_incident_surrounding, R.id.injury_report_edt_incident_missing,
                R.id.injury_report_edt_incident_removed, R.id.injury_report_edt_action_medical_step,
                R.id.injury_report_edt_noti_director, R.id.injury_report_edt_noti_director_date,
                R.id.injury_report_edt_witness_name};
        for (int field : fields) {
            ((EditText) activity.findViewById(field)).setText("Given");
        }
        ((EditText) activity.findViewById(R.id.injury_report_edt_incident_loc)).setText("Sandpit");
        ViewGroup checklist = activity.findViewById(R.id.injury_report_check_list_ll);
        ((CheckBox) checklist.getChildAt(0).findViewById(R.id.injury_check_box)).setChecked(true);
        // Both the staff and witness signature pads get a drawing.
        Signatures.sign(activity.findViewById(R.id.injury_report_staff_sign));
        Signatures.sign(activity.findViewById(R.id.injury_report_witness_sign));

        // On this screen, the toolbar button with the filter id is the one that submits the
        // report.
        activity.findViewById(R.id.toolbar_btn_filter).performClick();
        // No picture attached: the screen asks first.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The uploads the screen starts (the signatures, then the media), run as Android would.
        StandInBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // Each wait-then-run pair drains one round of started services. The second wait is for the
        // service started only after the first round has run.
        runStartedServices();
        StandInBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runStartedServices();

        // The screen finishes after the report is saved, and only then is the stored record read.
        StandInBackend.idleUntil(activity::isFinishing);
        JsonObject report = rule.stored("injuries").get(0);
        assertEquals("Sandpit", report.get("location").getAsString());
        assertEquals("5f0000000000000000000202", report.get("childid").getAsString());
        // The staff signature is stored as a .jpg file name.
        assertTrue(report.get("personcompletingsignature").getAsString().endsWith(".jpg"));
    }

    /**
     * Drains Robolectric's queue of started services. Each service is built from the class name in
     * its intent and given one start command. The cast is unchecked because the class is looked up
     * by name.
     */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() throws ClassNotFoundException {
        // The loop polls again after each run until getNextStartedService returns null, so a
        // service started while draining is also run.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildService(type, started).create().startCommand(0, 1);
        }
    }

    @Test
    public void parentSeesTheChildsReports() throws Exception {
        // The report's childid matches the child id that openChildReports passes, so it belongs on
        // the parent's list.
        rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000201\",\"child\":\"Ava Brown\",\"location\":\"Sandpit\"}"));
        rule.signIn("parent@example.com", "parent123");

        ParentIncidentReportsActivity activity = openChildReports();

        // The location is the text the parent's list is checked for.
        StandInBackend.idleUntil(() -> shows(activity, "Sandpit"));
        assertTrue(shows(activity, "Sandpit"));
    }

    @Test
    public void reportOpenedByTheParentIsMarkedViewed() throws Exception {
        // insert returns the stored record. That object is polled below until it has a viewed
        // field.
        JsonObject report = rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000201\",\"child\":\"Ava Brown\",\"location\":\"Slide\"}"));
        rule.signIn("parent@example.com", "parent123");
        ParentIncidentReportsActivity list = openChildReports();
        // injuryList is read straight from the activity, so the test waits until the load has set
        // it.
        StandInBackend.idleUntil(() -> list.injuryList != null);
        // The row tap the list's adapter reports.
        list.onItemClick(list.injuryList.get(0), new View(list), 0);
        // The reported tap starts the detail screen, and its intent is taken from the list's
        // shadow.
        Intent opened = shadowOf(list).getNextStartedActivity();

        // Building the detail screen with that intent is the step after which viewed is awaited.
        Robolectric.buildActivity(InjuryDetailActivity.class, opened).setup();
        StandInBackend.idleUntil(() -> report.has("viewed"));

        // The stored viewed field is checked as text for the id it is expected to hold.
        assertTrue(String.valueOf(rule.stored("injuries").get(0).get("viewed")).contains("5f0000000000000000000304"));
    }

    @Test
    public void reportOpenedByTheParentShowsTheirViewOnTheStaffList() throws Exception {
        rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000201\",\"child\":\"Ava Brown\",\"location\":\"Slide\"}"));
        rule.signIn("parent@example.com", "parent123");
        ParentIncidentReportsActivity list = openChildReports();
        StandInBackend.idleUntil(() -> list.injuryList != null);
        list.onItemClick(list.injuryList.get(0), new View(list), 0);
        Robolectric.buildActivity(InjuryDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // Waits until the id shows anywhere in the stored reports' text before switching users.
        StandInBackend.idleUntil(() -> rule.backend.store().list("injuries").toString().contains("5f0000000000000000000304"));

        // Signing in again as staff switches the user while the store keeps the parent's view.
        rule.signIn("staff@example.com", "staff123");
        Activity activity = Robolectric.buildActivity(IncidentListActivity.class,
                TaskList.tap(rule, R.string.injury_reports)).setup().get();

        // The staff list shows the parent's view as a last-viewed line with their name.
        StandInBackend.idleUntil(() -> shows(activity, "Last viewed by Pat Brown"));
        assertTrue(shows(activity, "Last viewed by Pat Brown"));
    }

    @Test
    public void reportSignedByTheParentShowsTheirAcknowledgementReopened() throws Exception {
        rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000201\",\"child\":\"Ava Brown\",\"location\":\"Slide\"}"));
        rule.signIn("parent@example.com", "parent123");
        // openReport goes through the parent's list, so the detail screen is opened as it is from
        // a row tap.
        InjuryDetailActivity activity = openReport();

        ((EditText) activity.findViewById(R.id.injury_detail_edt_parent)).setText("Pat Brown");
        ((Spinner) activity.findViewById(R.id.injury_detail_selector_parent_ack)).setSelection(1);
        // A name, acknowledgement choice 1 and a drawn signature are all set before sending.
        Signatures.sign(activity.findViewById(R.id.injury_detail_parental_sign));
        // The send button of the screen's toolbar (its fragment's layout holds one too).
        activity.findCachedViewById(R.id.toolbar_btn_right).performClick();
        // Runs the upload that sending started for the parent's signature.
        Signatures.runStartedUpload();
        // Waits until a parentsignature field appears in the stored reports.
        StandInBackend.idleUntil(() -> rule.backend.store().list("injuries").toString().contains("parentsignature"));
        // A freshly built detail screen reads the saved acknowledgement back.
        Activity reopened = openReport();

        assertTrue(shows(reopened, "I Pat Brown"));
    }

    @Test
    public void reportSignedByTheParentLeavesTheStaffsUnsignedList() throws Exception {
        rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000201\",\"child\":\"Ava Brown\",\"location\":\"Slide\"}"));
        // The second report is for a different child, so openReport below cannot reach it, and it
        // stays unsigned.
        rule.backend.store().insert("injuries", record(
                "{\"childid\":\"5f0000000000000000000202\",\"child\":\"Noah Smith\",\"location\":\"Swing\"}"));
        rule.signIn("parent@example.com", "parent123");
        // openReport lists only the reports of the child id passed in openChildReports, so it
        // opens the first inserted report.
        InjuryDetailActivity report = openReport();
        ((EditText) report.findViewById(R.id.injury_detail_edt_parent)).setText("Pat Brown");
        ((Spinner) report.findViewById(R.id.injury_detail_selector_parent_ack)).setSelection(1);
        Signatures.sign(report.findViewById(R.id.injury_detail_parental_sign));
        report.findCachedViewById(R.id.toolbar_btn_right).performClick();
        Signatures.runStartedUpload();
        StandInBackend.idleUntil(() -> rule.backend.store().list("injuries").toString().contains("parentsignature"));

        rule.signIn("staff@example.com", "staff123");
        // The staff list is opened as the task list's injury reports entry opens it.
        Activity activity = Robolectric.buildActivity(IncidentListActivity.class,
                TaskList.tap(rule, R.string.injury_reports)).setup().get();

        // The list opens on its unsigned reports.
        StandInBackend.idleUntil(() -> shows(activity, "Noah Smith"));
        // The unsigned report is listed.
        assertTrue(shows(activity, "Noah Smith"));
        // The report the parent signed is not listed.
        assertFalse(shows(activity, "Ava Brown"));
    }

    /** The parent's first report of the child, opened from the child's reports. */
    private static InjuryDetailActivity openReport() throws InterruptedException {
        // Waits for the list to load, reports a tap on its first entry as the adapter would, and
        // builds the detail screen from the intent that tap started.
        ParentIncidentReportsActivity list = openChildReports();
        StandInBackend.idleUntil(() -> list.injuryList != null);
        list.onItemClick(list.injuryList.get(0), new View(list), 0);
        // setup runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(InjuryDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** As the child's menu opens it. */
    private static ParentIncidentReportsActivity openChildReports() {
        // The child id and name extras pick which child's reports are listed. The id matches the
        // childid in the reports that the parent tests insert.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentIncidentReportsActivity.class)
                .putExtra("intent_injury_child", "5f0000000000000000000201")
                .putExtra("intent_injury_child_name", "Ava Brown");
        return Robolectric.buildActivity(ParentIncidentReportsActivity.class, intent).setup().get();
    }
}
