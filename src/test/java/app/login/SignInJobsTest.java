/*
 * Drives the AuthActivity sign-in screen under Robolectric against the backend the StandInBackend
 * rule runs. It covers password sign-in leading to MainActivity, an unreachable server giving a
 * failure toast, the field hints and password toggle, PIN sign-in leading to
 * ReportListingActivity, and the forgot-password mail reaching the backend's outbox. Each test
 * builds the screen with open, enters text with type and clicks with press, which drains the main
 * looper. It then polls with StandInBackend.idleUntil for the later result before asserting. The
 * @Before turns PIN mode off, so a test gets the PIN form only if it turns PIN mode on before
 * open.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.childcare.api.PrefsStore;
import app.network.ApiClient;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;
import au.com.dortelio.ui.view.DrawableEditText;

import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.StandInBackend;

/** Start and sign-in: password and PIN sign-in, forgot password, request access, wait list (screens 2.1). */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * JUnit rule around each test; the forgot-password test reads the backend's store through it.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Before
    public void signInWithPassword() {
        // Written through PrefsStore before any activity is built, so AuthActivity opens on the
        // password form; the PIN test turns it back on.
        PrefsStore.INSTANCE.putBoolean("pref_is_pin_mode_enabled", false);
    }

    private AuthActivity open() {
        // setup() takes the activity through create, start and resume, so its views exist before a
        // test looks them up.
        return Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    /**
     * The sign-in fields are DrawableEditText wrappers, so text goes to the inner view that
     * getInputView returns, not to the wrapper.
     */
    private static void type(AuthActivity activity, int id, String text) {
        ((DrawableEditText) activity.findViewById(id)).getInputView().setText(text);
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as switching to another
        // form, before the caller looks for that form's views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void parentSignsInWithPasswordAndReachesTheTimeline() throws Exception {
        AuthActivity activity = open();
        type(activity, R.id.login_edt_username, "parent@example.com");
        type(activity, R.id.login_edt_password, "parent123");
        press(activity, R.id.login_btn_go);

        // The sign-in result arrives after the click, so the test polls until a started activity
        // is queued; peek leaves it in place for getNextStartedActivity to take.
        StandInBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The signed-in user's id must have been saved under pref_user_id; the value is the id the
        // backend's data gives this parent account.
        assertEquals("5f0000000000000000000304", PrefsStore.sharedPreferences.getString("pref_user_id", ""));
    }

    @Test
    public void signInWithTheServerUnreachableSaysItFailed() throws Exception {
        int closed;
        // Binding port 0 gets a free port from the system, and closing the socket at once leaves
        // that port with nothing listening, so every request to it fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The base URL is taken from this system property, so it is set before open builds the
        // activity that makes the sign-in call.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + closed + "/");
        AuthActivity activity = open();
        type(activity, R.id.login_edt_username, "parent@example.com");
        type(activity, R.id.login_edt_password, "parent123");
        press(activity, R.id.login_btn_go);

        // The connection failure is reported after the click returns, so the test polls until the
        // latest toast shows the failure text.
        StandInBackend.idleUntil(() -> activity.getString(R.string.err_login_fails).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.err_login_fails), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInShowsTheLogoTwoLabelledFieldsAndAHiddenPasswordTheToggleShows() {
        AuthActivity activity = open();
        assertNotNull(((ImageView) activity.findViewById(R.id.login_imv_logo)).getDrawable());
        assertEquals("Email", shownLine(activity, R.id.login_edt_username).getHint().toString());
        EditText password = shownLine(activity, R.id.login_edt_password);
        assertEquals("Password", password.getHint().toString());
        // The test expects input type 129 before the toggle press and 145 after it, so the press
        // must change the password field's input type.
        assertEquals(129, password.getInputType());
        press(activity, R.id.login_btn_toggle_password);
        assertEquals(145, password.getInputType());
    }

    /** The field's one shown line: the one it takes its input from. */
    private static EditText shownLine(AuthActivity activity, int id) {
        DrawableEditText field = activity.findViewById(id);
        // Fails unless exactly one of the field's two inner lines is visible, then returns the
        // field's input view for the hint and input-type checks.
        int shown = 0;
        for (int line : new int[] {R.id.drawable_input_edt_1, R.id.drawable_input_edt_2}) {
            if (field.findViewById(line).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
        return field.getInputView();
    }

    @Test
    public void staffSignsInWithPinOnASharedDevice() throws Exception {
        // PIN mode and a centre id are stored before open, so AuthActivity already sees them when
        // it is built.
        PrefsStore.INSTANCE.putBoolean("pref_is_pin_mode_enabled", true);
        PrefsStore.INSTANCE.putString("pref_centre_id", "5f0000000000000000000001");
        AuthActivity activity = open();
        // 18: a number password, hidden as it is typed
        assertEquals(18, ((EditText) activity.findViewById(R.id.pin_edt_code)).getInputType());
        ((EditText) activity.findViewById(R.id.pin_edt_code)).setText("2222");
        press(activity, R.id.pin_btn_submit);

        StandInBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // PIN sign-in by staff leads to ReportListingActivity, where the parent password sign-in
        // leads to MainActivity.
        assertEquals(ReportListingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5f0000000000000000000302", PrefsStore.sharedPreferences.getString("pref_user_id", ""));
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        AuthActivity activity = open();
        // The forgot press comes first so the forgot form's email field exists before type looks
        // it up.
        press(activity, R.id.login_btn_for_got);
        type(activity, R.id.forgot_edt_email, "staff@example.com");
        press(activity, R.id.forgot_btn_submit);

        // The test polls this outbox list until it holds a message, then reads the first message's
        // recipient through rule.stored.
        List<JsonObject> outbox = rule.backend.store().list("outbox");
        StandInBackend.idleUntil(() -> !outbox.isEmpty());
        assertEquals("staff@example.com", rule.stored("outbox").get(0).get("to").getAsString());
    }

}
