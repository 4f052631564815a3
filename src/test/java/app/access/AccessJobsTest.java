/*
 * Robolectric tests that drive real activities by clicking and filling views, then check what the
 * rule's backend has stored. Each helper or click that changes screens idles the main looper so
 * posted work runs. The tests wait for the stored list to fill up before asserting, because
 * submission does not complete within the click itself.
 */
package app.access;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import app.childcare.api.PrefsStore;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.view.DrawableEditText;
import au.com.dortelio.ui.waitlist.WaitListActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Account access from the sign-in screen: request access, wait list (screens 2.1). */
@RunWith(RobolectricTestRunner.class)
public class AccessJobsTest {
    /**
     * Supplies the backend these tests read from, using store().list(...) and stored(...).
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void requestAccessSendsTheEmail() throws Exception {
        // Set before the activity is built so that the value is already saved when setup runs.
        PrefsStore.INSTANCE.putBoolean("pref_is_pin_mode_enabled", false);
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        activity.findViewById(R.id.login_btn_request).performClick();
        // Idling runs the work posted by the click, so the request form's views are present before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((DrawableEditText) activity.findViewById(R.id.request_access_edt_email)).getInputView()
                .setText("new.parent@example.com");
        activity.findViewById(R.id.request_access_btn_submit).performClick();

        List<JsonObject> requests = rule.backend.store().list("accessrequests");
        // Blocks until the list fetched just above has an entry, which makes the submit's
        // asynchronous request finish before the assertion.
        StandInBackend.idleUntil(() -> !requests.isEmpty());
        assertEquals("new.parent@example.com", rule.stored("accessrequests").get(0).get("email").getAsString());
    }

    /**
     * Sets the text without idling; the press helper idles once a step is submitted.
     */
    private static void fill(WaitListActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void press(WaitListActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets the next step's views appear before the test fills them in.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void waitListStepsSubmitTheApplication() throws Exception {
        // Launched with an explicit intent and no extras, so the activity starts at its first
        // step.
        WaitListActivity activity = Robolectric.buildActivity(WaitListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaitListActivity.class)).setup().get();
        fill(activity, R.id.wait_list_step_1_edt_first_name, "Jo");
        fill(activity, R.id.wait_list_step_1_edt_sur_name, "Green");
        fill(activity, R.id.wait_list_step_1_edt_phone, "0400000000");
        fill(activity, R.id.wait_list_step_1_edt_email, "jo.green@example.com");
        press(activity, R.id.wait_list_step_1_btn_next);
        // Step 2 gets one child's first name and one attendance day; without these the form would
        // have nothing to submit for that step.
        fill(activity, R.id.wait_list_step_2_edt_first_name_1, "Max");
        ((CheckBox) activity.findViewById(R.id.wait_list_step_2_cb_day_mon_1)).setChecked(true);
        press(activity, R.id.wait_list_step_2_btn_next);
        // Step 3 is submitted without any input, and that submit is what sends the application.
        press(activity, R.id.wait_list_step_3_btn_next);

        List<JsonObject> applications = rule.backend.store().list("waitlistapplications");
        StandInBackend.idleUntil(() -> !applications.isEmpty());
        // Only the email field of the first stored application is checked, and it must equal the
        // one entered at step 1.
        assertEquals("jo.green@example.com", rule.stored("waitlistapplications").get(0).get("email").getAsString());
    }
}
