package au.com.dortelio.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.childcare.api.PrefsStore;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.splash.SplashActivity;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.StandInBackend;

/** Own account: a new password or new contact details reach the backend and replace the stored ones. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * JUnit makes a new test instance, and with it a new rule, for each test, so signIn, stored
     * and backend never carry data from one test into the next.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void resetPasswordStoresTheNewPassword() throws Exception {
        // The user is signed in before the screen is built, because setup runs the screen's
        // create, start and resume steps at once.
        rule.signIn("parent@example.com", "parent123");
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // The reset fields are DrawableEditText wrappers, so the text must go into the inner
        // EditText that getInputView returns, not into the wrapper.
        EditText password = ((DrawableEditText) activity.findViewById(R.id.reset_edt_password)).getInputView();
        EditText confirm = ((DrawableEditText) activity.findViewById(R.id.reset_edt_password_cfm)).getInputView();
        password.setText("sunny#day2026");
        confirm.setText("sunny#day2026");

        // Submitting starts the change; the test waits for the screen to finish before it reads
        // the store, so the request has completed by then.
        activity.findViewById(R.id.reset_btn_submit).performClick();
        StandInBackend.idleUntil(activity::isFinishing);
        // The record is read by collection and id, and the assertion expects exactly the plain
        // text typed into both fields.
        JsonObject stored = rule.stored("users", "5f0000000000000000000304");

        assertEquals("sunny#day2026", stored.get("password").getAsString());
    }

    @Test
    public void pinResetFromSettingsStoresTheNewFourDigitPin() throws Exception {
        // The settings tab is reached through Screens.home with the setting button's id, and the
        // PIN-reset row is clicked there.
        rule.signIn("staff@example.com", "staff123");
        MainActivity home = Screens.home(R.id.main_bottom_btn_setting);
        home.findViewById(R.id.setting_btn_pin_reset).performClick();
        // Idling the main looper runs whatever the click posted, so the started intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The reset screen is built from the very intent the row started, so any extras the row
        // put on it reach the screen.
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        ((DrawableEditText) activity.findViewById(R.id.reset_edt_password)).getInputView().setText("5678");
        ((DrawableEditText) activity.findViewById(R.id.reset_edt_password_cfm)).getInputView().setText("5678");

        activity.findViewById(R.id.reset_btn_submit).performClick();
        StandInBackend.idleUntil(activity::isFinishing);

        // The four-digit entry 5678 is expected under the pin field of that user record, not under
        // password.
        assertEquals("5678", rule.stored("users", "5f0000000000000000000302").get("pin").getAsString());
    }

    /**
     * Returns the class name of the screen a settings row starts. It first checks that the row is
     * visible, because performClick fires a hidden view's listener all the same. It then clicks,
     * idles the looper and takes the next started intent; taking it removes it, so consecutive
     * calls each read their own row's screen.
     */
    private static String opened(Activity activity, int row) {
        assertEquals(View.VISIBLE, activity.findViewById(row).getVisibility());
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsTabReachesEveryRow() throws Exception {
        // The preference is written before the screen is built, so the development-mode row
        // checked below is visible when the tab lays out.
        rule.signIn("staff@example.com", "staff123");
        // As AppNavigator.loginUser keeps it for a developer account.
        PrefsStore.INSTANCE.putBoolean("pref_config_development_mode", true);
        MainActivity activity = Screens.home(R.id.main_bottom_btn_setting);

        assertEquals(WebViewActivity.class.getName(), opened(activity, R.id.setting_btn_policy));
        assertEquals(WebViewActivity.class.getName(), opened(activity, R.id.setting_btn_terms));
        assertEquals(WebViewActivity.class.getName(), opened(activity, R.id.setting_btn_eula));
        assertEquals(WebViewActivity.class.getName(), opened(activity, R.id.setting_btn_security));
        assertEquals(ResetPasswordActivity.class.getName(), opened(activity, R.id.setting_btn_password_reset));
        assertEquals(SplashActivity.class.getName(), opened(activity, R.id.setting_btn_development_mode));
        // Logout asks in a dialog instead of starting a screen, so the check is only that a dialog
        // shows; it is dismissed without a choice before the pin-mode row is tried.
        activity.findViewById(R.id.setting_btn_logout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The pin-mode row is expected to lead to the sign-in screen.
        assertEquals(AuthActivity.class.getName(), opened(activity, R.id.setting_btn_pin_mode));
    }

    @Test
    public void parentDetailsSavedFromSettingsShowOnReopening() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        MainActivity main = Screens.home(R.id.main_bottom_btn_setting);
        // The row is checked to open ParentDetailsActivity, but the screen itself is built from
        // this fresh intent, which has no extras; the same intent is reused for the reopening.
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ParentDetailsActivity.class);
        assertEquals(ParentDetailsActivity.class.getName(), opened(main, R.id.setting_btn_manage_details));

        ParentDetailsActivity activity = Screens.open(ParentDetailsActivity.class, manage);
        EditText email = activity.findViewById(R.id.parent_details_edt_email);
        // Waits until the screen has filled the email from the backend, so the edits below go into
        // loaded data.
        StandInBackend.idleUntil(() -> "parent@example.com".contentEquals(email.getText()));
        assertEquals("parent@example.com", email.getText().toString());
        ((EditText) activity.findViewById(R.id.parent_details_edt_suburb)).setText("Paddington");
        ((EditText) activity.findViewById(R.id.parent_details_edt_dob)).setText("1990-04-21");
        // The toolbar's right button saves. The store's record is then fetched once and polled
        // until it gains a suburb field, which marks the save as done.
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        JsonObject stored = rule.backend.store().find("users", "5f0000000000000000000304");
        StandInBackend.idleUntil(() -> stored.has("suburb"));

        // A second, separate screen instance loads what was saved rather than what was typed into
        // the first.
        ParentDetailsActivity reopened = Screens.open(ParentDetailsActivity.class, manage);
        EditText suburb = reopened.findViewById(R.id.parent_details_edt_suburb);
        StandInBackend.idleUntil(() -> "Paddington".contentEquals(suburb.getText()));
        assertEquals("Paddington", suburb.getText().toString());
        assertEquals("1990-04-21", ((EditText) reopened.findViewById(R.id.parent_details_edt_dob)).getText().toString());
        assertEquals("parent@example.com", ((EditText) reopened.findViewById(R.id.parent_details_edt_email)).getText().toString());
        // Signing in again with the same credentials still gives the same email, so saving the
        // details left the sign-in email unchanged.
        assertEquals("parent@example.com", rule.signIn("parent@example.com", "parent123").getEmail());
    }

    @Test
    public void profilePhotoChangedInSettingsIsKeptOnTheUserAndMakesNoPost() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // Both permissions are granted up front so the profile options run without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity main = Screens.home(R.id.main_bottom_btn_setting);
        // Writes a 900 by 900 JPEG at quality 90 into the cache, so the URI handed back as the
        // pick points at a real, decodable file.
        java.io.File picture = new java.io.File(main.getCacheDir(), "me.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(900, 900, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }

        // The profile row, its gallery option, the picture picked and cropped, the upload run.
        main.findViewById(R.id.setting_ll_profile).performClick();
        // Choosing gallery starts a picker. Its result is delivered straight back to the main
        // screen, carrying the file's URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_image_options_tv_gallery).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        // The pick makes the main screen start the crop screen. That screen is built from the same
        // intent and its button1 is pressed. Its result code and intent are then handed back to
        // the main screen as the crop result.
        Intent cropping = shadowOf(main).getNextStartedActivity();
        com.yalantis.ucrop.UCropActivity crop = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, cropping).setup().get();
        crop.findViewById(android.R.id.button1).performClick();
        shadowOf(main).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The main screen starts ProfileUploadService. It is built from that recorded intent, and
        // handleIntent runs here on the test thread.
        Robolectric.buildIntentService(au.com.dortelio.services.ProfileUploadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
        // The success toast is the sign that the upload finished.
        StandInBackend.idleUntil(() -> main.getString(R.string.msg_post_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        assertEquals(main.getString(R.string.msg_post_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The picture field must hold an https URL, and the posts collection must stay empty. The
        // new photo lands on the user record without a feed post.
        assertTrue(rule.stored("users", "5f0000000000000000000302").get("picture").getAsString().startsWith("https://"));
        // The home feed gets no post of it.
        assertEquals(0, rule.stored("posts").size());
    }
}
