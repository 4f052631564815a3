/*
 * A single click listener class, dispatching on the index fixed at construction, runs the actions
 * of the settings screen. It shows and hides the add-account form, toggles attendance mode and
 * timeline style, expands the account list, and starts an add-account login through
 * LoginPresenter. It also opens the preview, reset password, staff profile, privacy, terms,
 * documents and helpful website screens. Preferences are written through PrefsStore.INSTANCE but
 * read straight from PrefsStore.sharedPreferences, with empty-string fallbacks.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.BaseFragment;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.resources.ViewIds;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.helpfulwebsite.HelpfulWebsiteActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;
import au.com.dortelio.ui.staffprofile.StaffProfileActivity;
import au.com.dortelio.ui.view.DrawableEditText;

import kotlin.jvm.internal.Intrinsics;

public final class SettingClickListener implements View.OnClickListener {
    public final int index;
    public final SettingFragment fragment;

    @Override
    public final void onClick(View view) {
        String userId;
        String email;
        String str = "";
        switch (this.index) {
            // Index 0 shows the add-account form and hides the add control (8 is View.GONE); index
            // 3 reverses both.
            case 0: {
                SettingFragment fragment = this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ((ConstraintLayout) fragment.findCachedView(ViewIds.setting_rl_account)).setVisibility(View.VISIBLE);
                fragment.setAddVisibility(8);
                return;
            }
            case 1: {
                // Indexes 1, 7, 8 and the default cast to BaseFragment and need only
                // getBaseActivity from it.
                BaseFragment fragment = (BaseFragment) this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.getBaseActivity();
                Intent intent = new Intent(context, PreviewActivity.class);
                // The preview gets a fixed remote video address, marked as not local, with post
                // value 0.
                intent.putExtra("intent_preview_media", "https://youtu.be/-975vDzwg70");
                intent.putExtra("intent_preview_is_local", false);
                intent.putExtra("intent_preview_media_post", 0);
                context.startActivity(intent);
                return;
            }
            case 2: {
                SettingFragment fragment = this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ((SwitchCompat) fragment.findCachedView(ViewIds.setting_sw_public_mode)).setChecked(!((SwitchCompat) fragment.findCachedView(ViewIds.setting_sw_public_mode)).isChecked());
                PrefsStore.INSTANCE.putBoolean("pref_is_attendance_mode_enabled", ((SwitchCompat) fragment.findCachedView(ViewIds.setting_sw_public_mode)).isChecked());
                if (((SwitchCompat) fragment.findCachedView(ViewIds.setting_sw_public_mode)).isChecked()) {
                    PrefsStore prefsStore = PrefsStore.INSTANCE;
                    SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                    // When enabled, the current user id, or an empty string if it is unavailable,
                    // is saved as the attendance-mode user id before AttendanceModeActivity opens.
                    // Disabling clears that id and opens nothing.
                    if (!(sharedPreferences == null || (userId = sharedPreferences.getString("pref_user_id", "")) == null)) {
                        str = userId;
                    }
                    prefsStore.putString("pref_attendance_mode_user_id", str);
                    Context context = fragment.getBaseActivity();
                    Intent intent = new Intent(context, AttendanceModeActivity.class);
                    context.startActivity(intent);
                    return;
                }
                PrefsStore.INSTANCE.putString("pref_attendance_mode_user_id", "");
                return;
            }
            case 3: {
                SettingFragment fragment = this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Index 3 makes the add control visible (0 is View.VISIBLE), hides the form and
                // empties both inputs, so a reopened form starts blank.
                fragment.setAddVisibility(0);
                ((ConstraintLayout) fragment.findCachedView(ViewIds.setting_rl_account)).setVisibility(View.GONE);
                ((DrawableEditText) fragment.findCachedView(ViewIds.setting_account_edt_username)).getInputView().setText("");
                ((DrawableEditText) fragment.findCachedView(ViewIds.setting_account_edt_password)).getInputView().setText("");
                return;
            }
            case 4: {
                SettingFragment fragment = this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Index 4 toggles the account list based on its current visibility; the divider
                // view and the expand icon follow the same direction.
                if (((LinearLayout) fragment.findCachedView(ViewIds.setting_ll_account)).getVisibility() == View.VISIBLE) {
                    fragment.findCachedView(ViewIds.setting_view_account).setVisibility(View.GONE);
                    ((LinearLayout) fragment.findCachedView(ViewIds.setting_ll_account)).setVisibility(View.GONE);
                    ((ImageView) fragment.findCachedView(ViewIds.setting_imv_expand)).setImageResource(R.drawable.ic_action_more);
                    return;
                }
                fragment.findCachedView(ViewIds.setting_view_account).setVisibility(View.VISIBLE);
                ((LinearLayout) fragment.findCachedView(ViewIds.setting_ll_account)).setVisibility(View.VISIBLE);
                ((ImageView) fragment.findCachedView(ViewIds.setting_imv_expand)).setImageResource(R.drawable.ic_action_less);
                return;
            }
            case 5: {
                SettingFragment fragment = this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ((SwitchCompat) fragment.findCachedView(ViewIds.setting_sb_timeline_style)).setChecked(!((SwitchCompat) fragment.findCachedView(ViewIds.setting_sb_timeline_style)).isChecked());
                PrefsStore.INSTANCE.putBoolean("pref_setting_timeline_type", ((SwitchCompat) fragment.findCachedView(ViewIds.setting_sb_timeline_style)).isChecked());
                View newView = new View(fragment.getBaseActivity());
                newView.setId(R.id.main_bottom_btn_home);
                fragment.getBaseActivity().onClick(newView);
                return;
            }
            case 6: {
                SettingFragment fragment = this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AppUtils appUtils = AppUtils.INSTANCE;
                // Both inputs must pass validateRequired. The && skips checking the password when
                // the username already fails, and a failed check returns without any message here.
                if (appUtils.validateRequired(((DrawableEditText) fragment.findCachedView(ViewIds.setting_account_edt_username)).getInputView()) && appUtils.validateRequired(((DrawableEditText) fragment.findCachedView(ViewIds.setting_account_edt_password)).getInputView())) {
                    SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
                    // The stored email falls back to an empty string. A username equal to it shows
                    // the already-added message instead of starting a login.
                    String prefEmail = (sharedPreferences2 == null || (email = sharedPreferences2.getString("pref_email", "")) == null) ? "" : email;
                    if (!Intrinsics.areEqual(prefEmail, ((DrawableEditText) fragment.findCachedView(ViewIds.setting_account_edt_username)).getText())) {
                        LoginPresenter presenter = fragment.getModel();

                        // Strip leading and trailing characters up to ' ' from the username
                        String username = ((DrawableEditText) fragment.findCachedView(ViewIds.setting_account_edt_username)).getText();
                        int usernameStart = 0;
                        int usernameEnd = username.length() - 1;
                        boolean usernameStartFound = false;
                        // Any character at or below a space counts as blank. For "  ab " the start
                        // moves from 0 to 2, where it meets 'a', and the end moves from 4 to 3,
                        // where it meets 'b', giving "ab". An all-blank input leaves the start
                        // past the end and yields an empty string.
                        while (usernameStart <= usernameEnd) {
                            boolean isBlank = username.charAt(usernameStartFound ? usernameEnd : usernameStart) <= ' ';
                            if (!usernameStartFound) {
                                if (!isBlank) {
                                    usernameStartFound = true;
                                } else {
                                    usernameStart++;
                                }
                            } else {
                                if (!isBlank) {
                                    break;
                                }
                                usernameEnd--;
                            }
                        }
                        String trimmedUsername = username.subSequence(usernameStart, usernameEnd + 1).toString();

                        // The password is sent as typed, as the login screen sends it.
                        String password = ((DrawableEditText) fragment.findCachedView(ViewIds.setting_account_edt_password)).getText();
                        // Passing true marks this login as adding an account; the outcome arrives
                        // later through the view's showUserDetails.
                        presenter.login(trimmedUsername, password, true);
                        return;
                    }
                    AppUtils appUtils2 = AppUtils.INSTANCE;
                    BaseActivity activity = fragment.getBaseActivity();
                    String string = fragment.getString(R.string.account_already_added);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.account_already_added)");
                    appUtils2.showMessage(activity, string);
                    return;
                }
                return;
            }
            case 7: {
                BaseFragment fragment = (BaseFragment) this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.getBaseActivity();
                Intent intent = new Intent(context, ResetPasswordActivity.class);
                intent.putExtra("intent_is_reset_password", false);
                context.startActivity(intent);
                return;
            }
            case 8: {
                BaseFragment fragment = (BaseFragment) this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.getBaseActivity();
                context.startActivity(new Intent(context, StaffProfileActivity.class));
                return;
            }
            case 9: {
                SettingFragment fragment = this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Indexes 9 and 10 follow one pattern: WebViewActivity with a fixed address, a
                // localized title, an empty custom program and printing turned off.
                Activity activity = fragment.getBaseActivity();
                String title = fragment.getString(R.string.privacy_policy);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.privacy_policy)");
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("intent_web_url", "https://www.vendor.example/privacy-policy.html");
                intent.putExtra("intent_web_title", title);
                intent.putExtra("intent_web_custom_program", "");
                intent.putExtra("intent_web_print", false);
                activity.startActivity(intent);
                return;
            }
            case 10: {
                SettingFragment fragment = this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.getBaseActivity();
                String title = fragment.getString(R.string.terms_of_use);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.terms_of_use)");
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("intent_web_url", "https://www.vendor.example/terms.html");
                intent.putExtra("intent_web_title", title);
                intent.putExtra("intent_web_custom_program", "");
                intent.putExtra("intent_web_print", false);
                activity.startActivity(intent);
                return;
            }
            case 11: {
                SettingFragment fragment = this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Documents open through the fragment's startActivity.
                fragment.startActivity(new Intent(fragment.getBaseActivity(), DocumentActivity.class));
                return;
            }
            // The default branch covers index 12 and every value not listed above, including
            // negatives.
            default: {
                BaseFragment fragment = (BaseFragment) this.fragment;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.getBaseActivity();
                context.startActivity(new Intent(context, HelpfulWebsiteActivity.class));
                return;
            }
        }
    }

    public SettingClickListener(SettingFragment settingFragment, int i) {
        this.index = i;
        this.fragment = settingFragment;
    }
}
