/*
 * Handles taps on the rows of a settings screen, with one listener per row chosen by the integer
 * action fixed at construction. onClick switches on that action to open another activity, toggle a
 * stored preference and restart the app flow, or ask for camera and storage permissions before
 * offering an image-source dialog. Other actions confirm log-out or open web pages and documents.
 * Preferences are read through PrefsStore's shared preferences and written through
 * PrefsStore.INSTANCE. Any action outside 0 to 10 opens the contact screen.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.api.BaseFragment;
import app.childcare.api.AppNavigator;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childcare.api.ViewClickListener;
import app.injury.DialogClickHandler;
import app.report7.ActionClickListener;
import app.resources.ViewIds;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.contact.ContactActivity;
import au.com.dortelio.ui.newsletter.NewsletterActivity;
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity;
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;
import au.com.dortelio.ui.splash.SplashActivity;
import au.com.dortelio.ui.view.CustomClickTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class SettingsClickListener implements View.OnClickListener
{
    /**
     * Values 0 to 10 select a specific row; any other value falls to the default branch of
     * onClick.
     */
    public final int action;
    public final SettingFragment fragment;
    
    /**
     * Every branch of the switch assigns the same fragment, so the field is set for any action
     * value, including those without a case.
     */
    public SettingsClickListener(final SettingFragment settingFragment, final int action) {
        super();
        this.action = action;
        switch (action) {
            default: {
                this.fragment = settingFragment;
                break;
            }
            case 1: {
                this.fragment = settingFragment;
                break;
            }
            case 2: {
                this.fragment = settingFragment;
                break;
            }
            case 3: {
                this.fragment = settingFragment;
                break;
            }
            case 4: {
                this.fragment = settingFragment;
                break;
            }
            case 5: {
                this.fragment = settingFragment;
                break;
            }
            case 6: {
                this.fragment = settingFragment;
                break;
            }
            case 7: {
                this.fragment = settingFragment;
                break;
            }
            case 8: {
                this.fragment = settingFragment;
                break;
            }
            case 9: {
                this.fragment = settingFragment;
                break;
            }
            case 10: {
                this.fragment = settingFragment;
                break;
            }
        }
    }
    
    @Override
    public final void onClick(final View view) {
        // Each action value belongs to one row of the settings screen.
        final int action = this.action;
        // s starts empty, so action 8's document address stays empty when the shared preferences
        // object is null; action 1 relies on the same default for the user id.
        String s = "";
        // Set to true at the first permission in action 4 that is not granted.
        boolean permissionDenied = false;
        switch (action) {
            // Reached for any action other than 0 to 10, for example -1 or 11, and opens the
            // contact screen.
            default: {
                final SettingFragment settingFragment = (SettingFragment)this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                settingFragment.startActivity(new Intent((Context)settingFragment.getBaseActivity(), (Class)ContactActivity.class));
                return;
            }
            case 0: {
                final BaseFragment baseFragment = (BaseFragment)this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                // Opens a fixed remote document through the navigator, with an empty string as the
                // last argument.
                AppNavigator.Companion.openDocument(baseFragment.getBaseActivity(), "https://www.vendor.example/app/cheatsheet.pdf", "");
                return;
            }
            case 1: {
                final SettingFragment settingFragment2 = (SettingFragment)this.fragment;
                // The switch is flipped in code before its state is read, so the new state is what
                // gets stored: a switch that was off becomes on, true is saved, and the PIN branch
                // runs.
                Intrinsics.checkNotNullParameter(settingFragment2, "this$0");
                ((SwitchCompat)settingFragment2.findCachedView(ViewIds.setting_sw_pin_mode)).setChecked(((SwitchCompat)settingFragment2.findCachedView(ViewIds.setting_sw_pin_mode)).isChecked() ^ true);
                final PrefsStore instance = PrefsStore.INSTANCE;
                instance.putBoolean("pref_is_pin_mode_enabled", ((SwitchCompat)settingFragment2.findCachedView(ViewIds.setting_sw_pin_mode)).isChecked());
                // Turning PIN mode on copies the current user id to the PIN-mode key, saves a null
                // user and starts AuthActivity in a cleared task, finishing the current activity.
                if (((SwitchCompat)settingFragment2.findCachedView(ViewIds.setting_sw_pin_mode)).isChecked()) {
                    final SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                    if (sharedPreferences != null) {
                        // A null string from preferences leaves s empty.
                        final String string = sharedPreferences.getString("pref_user_id", "");
                        if (string != null) {
                            s = string;
                        }
                    }
                    instance.putString("pref_pin_mode_user_id", s);
                    AppUtils.INSTANCE.saveUser(null);
                    final Intent intent = new Intent((Context)settingFragment2.getBaseActivity(), (Class)AuthActivity.class);
                    // New task, clearing the back stack
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    settingFragment2.getBaseActivity().startActivity(intent);
                    settingFragment2.getBaseActivity().finish();
                }
                else {
                    // Turning PIN mode off stores an empty PIN-mode user id instead of removing
                    // the key.
                    instance.putString("pref_pin_mode_user_id", "");
                }
                return;
            }
            case 2: {
                final SettingFragment settingFragment3 = (SettingFragment)this.fragment;
                // Development mode is toggled and stored the same way as PIN mode, and then
                // SplashActivity starts in a cleared task. Unlike action 1, the current activity
                // is not finished explicitly.
                Intrinsics.checkNotNullParameter(settingFragment3, "this$0");
                ((SwitchCompat)settingFragment3.findCachedView(ViewIds.setting_sw_development_mode)).setChecked(((SwitchCompat)settingFragment3.findCachedView(ViewIds.setting_sw_development_mode)).isChecked() ^ true);
                PrefsStore.INSTANCE.putBoolean("pref_is_development_mode_enabled", ((SwitchCompat)settingFragment3.findCachedView(ViewIds.setting_sw_development_mode)).isChecked());
                final Intent intent2 = new Intent((Context)settingFragment3.getBaseActivity(), (Class)SplashActivity.class);
                // New task, clearing the back stack
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                settingFragment3.startActivity(intent2);
                return;
            }
            case 3: {
                final SettingFragment settingFragment4 = (SettingFragment)this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment4, "this$0");
                settingFragment4.startActivity(new Intent((Context)settingFragment4.getBaseActivity(), (Class)NewsletterActivity.class));
                return;
            }
            case 4: {
                final SettingFragment settingFragment5 = (SettingFragment)this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment5, "this$0");
                // Both permissions must be granted before the image dialog is offered.
                final String[] array = { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" };
                final Context context = (Context)settingFragment5.getBaseActivity();
                final String[] copy = Arrays.copyOf(array, 2);
                Intrinsics.checkNotNullParameter(copy, "permissions");
                // The loop stops at the first permission whose check is not PERMISSION_GRANTED
                // (0); if both are granted, permissionDenied stays false.
                for (int length = copy.length, j = 0; j < length; ++j) {
                    final String s2 = copy[j];
                    Intrinsics.checkNotNull(s2);
                    if (ContextCompat.checkSelfPermission(context, s2) != 0) {
                        permissionDenied = true;
                        break;
                    }
                }
                if (permissionDenied) {
                    // The full array is requested again even if one permission was already
                    // granted; the result goes to the activity with request code 123.
                    ActivityCompat.requestPermissions(settingFragment5.getBaseActivity(), array, 123);
                }
                else {
                    // Builds a cancelable dialog from the image-options layout; the camera and
                    // gallery entries each get a listener holding the created dialog and this
                    // fragment.
                    final AlertDialog.Builder builder = new AlertDialog.Builder((Context)settingFragment5.getContext());
                    final View dialogView = LayoutInflater.from((Context)settingFragment5.getContext()).inflate(R.layout.dialog_image_options, null);
                    builder.setCancelable(true);
                    builder.setView(dialogView);
                    final AlertDialog create = builder.create();
                    Intrinsics.checkNotNullExpressionValue(create, "alert.create()");
                    ((CustomClickTextView)dialogView.findViewById(ViewIds.dialog_image_options_tv_camera)).setOnClickListener(new ViewClickListener(create, settingFragment5));
                    ((CustomClickTextView)dialogView.findViewById(ViewIds.dialog_image_options_tv_gallery)).setOnClickListener(new ActionClickListener(create, settingFragment5));
                    create.show();
                }
                return;
            }
            case 5: {
                final BaseFragment baseFragment2 = (BaseFragment)this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment2, "this$0");
                final BaseActivity activity = baseFragment2.getBaseActivity();
                final AppUtils instance2 = AppUtils.INSTANCE;
                final String string2 = activity.getString(R.string.log_out);
                Intrinsics.checkNotNullExpressionValue(string2, "act.getString(R.string.log_out)");
                final String string3 = activity.getString(R.string.are_you_sure_log_out);
                Intrinsics.checkNotNullExpressionValue(string3, "act.getString(R.string.are_you_sure_log_out)");
                final String string4 = activity.getString(R.string.ok);
                Intrinsics.checkNotNullExpressionValue(string4, "act.getString(R.string.ok)");
                final String string5 = activity.getString(R.string.cancel);
                Intrinsics.checkNotNullExpressionValue(string5, "act.getString(R.string.cancel)");
                // Asks for confirmation using the log-out title and message and the OK and Cancel
                // labels from resources. A DialogClickHandler built from the activity is passed as
                // the click handler, followed by null and true.
                instance2.showDialog(activity, string2, string3, string4, string5, new DialogClickHandler(activity), null, true);
                return;
            }
            case 6: {
                final BaseFragment baseFragment3 = (BaseFragment)this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment3, "this$0");
                final Context context2 = (Context)baseFragment3.getBaseActivity();
                final Intent intent3 = new Intent(context2, (Class)ResetPasswordActivity.class);
                // The extra set to true marks the request as a password reset; the screen is
                // started from the activity's context, not from the fragment.
                intent3.putExtra("intent_is_reset_password", true);
                context2.startActivity(intent3);
                return;
            }
            case 7: {
                final SettingFragment settingFragment6 = (SettingFragment)this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment6, "this$0");
                settingFragment6.startActivity(new Intent((Context)settingFragment6.getBaseActivity(), (Class)ParentDetailsActivity.class));
                return;
            }
            case 8: {
                final BaseFragment baseFragment4 = (BaseFragment)this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment4, "this$0");
                final AppNavigator.Companion companion = AppNavigator.Companion;
                final BaseActivity activity2 = baseFragment4.getBaseActivity();
                final SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
                // With no preferences object, s keeps its empty default, and a stored null also
                // becomes empty, so openDocument always receives a non-null address.
                if (sharedPreferences2 != null && (s = sharedPreferences2.getString("PREF_CONFIG_APP_URL", "")) == null) {
                    s = "";
                }
                companion.openDocument(activity2, s, "");
                return;
            }
            case 9: {
                final SettingFragment settingFragment7 = (SettingFragment)this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment7, "this$0");
                final Context activity3 = settingFragment7.getBaseActivity();
                final String eulaTitle = settingFragment7.getString(R.string.eula);
                Intrinsics.checkNotNullExpressionValue(eulaTitle, "getString(R.string.eula)");
                // The web screen receives a fixed address, the localized EULA title, an empty
                // custom program value and printing turned off.
                final Intent intent4 = new Intent(activity3, (Class)WebViewActivity.class);
                intent4.putExtra("intent_web_url", "https://www.vendor.example/eula.html");
                intent4.putExtra("intent_web_title", eulaTitle);
                intent4.putExtra("intent_web_custom_program", "");
                intent4.putExtra("intent_web_print", false);
                activity3.startActivity(intent4);
                return;
            }
            case 10: {
                final SettingFragment settingFragment8 = (SettingFragment)this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment8, "this$0");
                final Context activity4 = settingFragment8.getBaseActivity();
                final String policyTitle = settingFragment8.getString(R.string.security_policy);
                Intrinsics.checkNotNullExpressionValue(policyTitle, "getString(R.string.security_policy)");
                // Same web screen setup as action 9, with the security-policy address and title.
                final Intent intent5 = new Intent(activity4, (Class)WebViewActivity.class);
                intent5.putExtra("intent_web_url", "https://www.vendor.example/security-policy.html");
                intent5.putExtra("intent_web_title", policyTitle);
                intent5.putExtra("intent_web_custom_program", "");
                intent5.putExtra("intent_web_print", false);
                activity4.startActivity(intent5);
                return;
            }
        }
    }
}
