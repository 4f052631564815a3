package au.com.dortelio.ui.settings;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;
import au.com.dortelio.ui.view.DrawableEditText;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Own account: changing the password reaches the backend and replaces the stored one. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void resetPasswordStoresTheNewPassword() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        EditText password = ((DrawableEditText) activity.findViewById(R.id.reset_edt_password)).getInputView();
        EditText confirm = ((DrawableEditText) activity.findViewById(R.id.reset_edt_password_cfm)).getInputView();
        password.setText("sunny#day2026");
        confirm.setText("sunny#day2026");

        activity.findViewById(R.id.reset_btn_submit).performClick();
        JsonObject stored = rule.backend.store().find("users", "5f0000000000000000000304");
        StandInBackend.idleUntil(activity::isFinishing);

        assertEquals("sunny#day2026", stored.get("password").getAsString());
    }
}
