package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import app.childcare.api.PrefsStore;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;
import au.com.dortelio.ui.view.DrawableEditText;
import au.com.dortelio.ui.waitlist.WaitListActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Start and sign-in: password and PIN sign-in, forgot password, request access, wait list (screens 2.1). */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    private AuthActivity open() {
        return Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    private static void type(AuthActivity activity, int id, String text) {
        ((DrawableEditText) activity.findViewById(id)).getInputView().setText(text);
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void parentSignsInWithPasswordAndReachesTheTimeline() throws Exception {
        AuthActivity activity = open();
        type(activity, R.id.login_edt_username, "parent@example.com");
        type(activity, R.id.login_edt_password, "parent123");
        press(activity, R.id.login_btn_go);

        StandInBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5f0000000000000000000304", PrefsStore.sharedPreferences.getString("pref_user_id", ""));
    }

    @Test
    public void staffSignsInWithPinOnASharedDevice() throws Exception {
        PrefsStore.INSTANCE.putBoolean("pref_is_pin_mode_enabled", true);
        PrefsStore.INSTANCE.putString("pref_centre_id", "5f0000000000000000000001");
        AuthActivity activity = open();
        ((EditText) activity.findViewById(R.id.pin_edt_code)).setText("2222");
        press(activity, R.id.pin_btn_submit);

        StandInBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportListingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5f0000000000000000000302", PrefsStore.sharedPreferences.getString("pref_user_id", ""));
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        AuthActivity activity = open();
        press(activity, R.id.login_btn_for_got);
        type(activity, R.id.forgot_edt_email, "staff@example.com");
        press(activity, R.id.forgot_btn_submit);

        List<JsonObject> outbox = rule.backend.store().list("outbox");
        StandInBackend.idleUntil(() -> !outbox.isEmpty());
        assertEquals("staff@example.com", outbox.get(0).get("to").getAsString());
    }

    @Test
    public void requestAccessReachesTheCentre() throws Exception {
        AuthActivity activity = open();
        press(activity, R.id.login_btn_request);
        type(activity, R.id.request_access_edt_email, "new.family@example.com");
        press(activity, R.id.request_access_btn_submit);

        List<JsonObject> requests = rule.backend.store().list("accessrequests");
        StandInBackend.idleUntil(() -> !requests.isEmpty());
        assertEquals("new.family@example.com", requests.get(0).get("email").getAsString());
    }

    @Test
    public void waitListApplicationReachesTheCentre() throws Exception {
        PrefsStore.INSTANCE.putString("pref_centre_id", "5f0000000000000000000001");
        AuthActivity login = open();
        press(login, R.id.login_btn_wait_list);
        WaitListActivity activity = Robolectric.buildActivity(WaitListActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        fill(activity, R.id.wait_list_step_1_edt_first_name, "Jo");
        fill(activity, R.id.wait_list_step_1_edt_sur_name, "Green");
        fill(activity, R.id.wait_list_step_1_edt_phone, "0400 111 222");
        fill(activity, R.id.wait_list_step_1_edt_email, "jo.green@example.com");
        press(activity, R.id.wait_list_step_1_btn_next);
        fill(activity, R.id.wait_list_step_2_edt_first_name_1, "Mia");
        fill(activity, R.id.wait_list_step_2_edt_sur_name_1, "Green");
        ((CheckBox) activity.findViewById(R.id.wait_list_step_2_cb_day_mon_1)).setChecked(true);
        press(activity, R.id.wait_list_step_2_btn_next);
        fill(activity, R.id.wait_list_step_3_edt_comment, "Mondays please");
        press(activity, R.id.wait_list_step_3_btn_next);

        List<JsonObject> applications = rule.backend.store().list("waitlist");
        StandInBackend.idleUntil(() -> !applications.isEmpty());
        JsonObject application = applications.get(0);
        assertEquals("jo.green@example.com", application.get("email").getAsString());
        assertEquals("Mia", application.get("child1firstname").getAsString());
        assertEquals("mon", application.get("child1days").getAsString());
    }
}
