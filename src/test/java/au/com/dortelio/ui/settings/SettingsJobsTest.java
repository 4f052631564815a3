package au.com.dortelio.ui.settings;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity;
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;
import au.com.dortelio.ui.view.DrawableEditText;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Own account: a new password or new contact details reach the backend and replace the stored ones. */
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

    @Test
    public void parentDetailsUpdateIsStored() throws Exception {
        JsonObject stored = rule.backend.store().find("users", "5f0000000000000000000304");
        stored.addProperty("emailaddress", "parent@example.com");
        rule.signIn("parent@example.com", "parent123");
        ParentDetailsActivity activity = Robolectric.buildActivity(ParentDetailsActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.parent_details_edt_email);
        StandInBackend.idleUntil(() -> "parent@example.com".contentEquals(email.getText()));
        ((EditText) activity.findViewById(R.id.parent_details_edt_suburb)).setText("Paddington");

        activity.findViewById(R.id.toolbar_btn_right).performClick();
        StandInBackend.idleUntil(() -> stored.has("suburb"));

        assertEquals("Paddington", stored.get("suburb").getAsString());
    }
}
