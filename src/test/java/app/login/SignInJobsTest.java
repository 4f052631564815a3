package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.childcare.api.PrefsStore;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.view.DrawableEditText;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Start and sign-in: password sign-in, forgot password, request access (screens 2.1). */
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

    private static void press(AuthActivity activity, int id) {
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
}
