/*
 * Checks the evacuation checklist against attendance records put straight into the rule's backend
 * store: which children it lists, and what a signed-off checklist stores. Each test seeds the
 * store, signs in as staff and opens the screen. It then waits until the recycler's adapter has
 * rows and forces a measure and layout, so the rows exist as views before they are read or
 * clicked.
 */
package au.com.dortelio.ui.evacuation;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Signatures;
import com.google.gson.JsonObject;

import au.com.dortelio.ui.TaskList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Evacuation checklist: the children signed in today are listed for the head count. */
@RunWith(RobolectricTestRunner.class)
public class EvacuationJobsTest {
    /**
     * The rule supplies the backend store that the tests seed and read, and the sign-in used
     * before each screen opens.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void listsTheChildrenSignedInToday() throws Exception {
        // Two attendance records that differ only in status, 1 and 2. The list below is expected
        // to show the status 1 child and leave out the status 2 child.
        rule.backend.store().insert("attendances", record(
                "{\"childid\":\"5f0000000000000000000202\",\"child\":\"Noah Smith\",\"roomid\":\"5f0000000000000000000101\",\"roomname\":\"Nursery\",\"status\":1}"));
        rule.backend.store().insert("attendances", record(
                "{\"childid\":\"5f0000000000000000000203\",\"child\":\"Mia Jones\",\"roomid\":\"5f0000000000000000000102\",\"roomname\":\"Kindy\",\"status\":2}"));
        rule.signIn("staff@example.com", "staff123");

        Activity activity = open(EvacuationActivity.class, new Intent(RuntimeEnvironment.getApplication(), EvacuationActivity.class));
        RecyclerView rows = activity.findViewById(R.id.evacuation_recycler_view);
        // The adapter fills after the screen opens, so the test waits for it to be set and
        // non-empty before laying out rows.
        StandInBackend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Forced measure and layout at 1000 by 2000 bind the rows into views, so the name checks
        // below have rows to find.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);

        // The status 1 child is listed and the status 2 child is not.
        assertTrue(shows(activity, "Noah Smith"));
        assertFalse(shows(activity, "Mia Jones"));
    }

    @Test
    public void signedOffEvacuationIsStored() throws Exception {
        rule.backend.store().insert("attendances", record(
                "{\"childid\":\"5f0000000000000000000202\",\"child\":\"Noah Smith\",\"roomid\":\"5f0000000000000000000101\",\"roomname\":\"Nursery\",\"status\":1}"));
        rule.signIn("staff@example.com", "staff123");
        // Opened with the intent the task list's evacuation checklist entry produces, not a
        // hand-built one.
        Activity activity = open(EvacuationActivity.class, TaskList.tap(rule, R.string.evacuation_checklist));
        RecyclerView rows = activity.findViewById(R.id.evacuation_recycler_view);
        StandInBackend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        // Ticks every row checkbox that is shown. Rows without a visible box are passed over.
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckBox box = rows.getChildAt(i).findViewById(R.id.item_evacuation_cb);
            if (box != null && box.isShown()) {
                box.performClick();
            }
        }
        ((EditText) activity.findViewById(R.id.evacuation_edt_where_was_incident)).setText("Kitchen fire drill");
        ((EditText) activity.findViewById(R.id.evacuation_edt_time_taken)).setText("4 minutes");
        ((CheckBox) activity.findViewById(R.id.evacuation_cb_were_appropriate)).setChecked(true);
        // A signature is drawn before sign-off because the stored record's signature field is
        // checked for a .jpg name.
        Signatures.sign(activity.findViewById(R.id.evacuation_signature));

        activity.findViewById(R.id.evacuation_btn_sign_off).performClick();
        // Runs the upload service that the sign-off started, before waiting for the record to be
        // stored.
        Signatures.runStartedUpload();

        // Waits for the evacuations collection to gain a record, then reads the first one.
        StandInBackend.idleUntil(() -> !rule.backend.store().list("evacuations").isEmpty());
        JsonObject stored = rule.stored("evacuations").get(0);
        assertEquals("Kitchen fire drill", stored.get("location").getAsString());
        assertTrue(stored.get("appropriaterecords").getAsBoolean());
        assertTrue(stored.get("signature").getAsString().endsWith(".jpg"));
        // The list is read as its JSON text, so the check only needs the child's name to appear
        // somewhere in it.
        assertTrue(String.valueOf(stored.get("evacuationlist")).contains("Noah"));
    }
}
