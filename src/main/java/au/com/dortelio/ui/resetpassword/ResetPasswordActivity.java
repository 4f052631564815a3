/*
 * Lets the user set a new password or a new PIN, chosen by an intent flag read once in
 * onInitialize and kept in isResetPassword. onInitialize adapts the two input fields and the title
 * to that mode and wires the confirm field's editor action and the submit button. submitForm
 * validates the fields, checks that both entries match, then posts a nested JSON body through the
 * API client. The outcome comes back as a status string in onUpdatePasswordResult, which shows a
 * message and closes the screen only on success. All view lookups go through findCachedViewById,
 * which memoises them by id.
 */
package au.com.dortelio.ui.resetpassword;

import android.text.InputType;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageButton;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DrawableEditText;
import au.com.dortelio.ui.view.RectangleImageView;

import com.google.gson.JsonObject;

import app.timepicker.ClickDispatcher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import app.forgotpassword.EditorActionListener;

import app.mvp.BaseView;

import network.ApiClient2;

import passwordreset.ResetPasswordCallback;
import passwordreset.ResetPasswordView;
import passwordreset.ResetPasswordViewModel;

import app.resources.ViewIds;

import app.childcare.api.AppUtils;
import app.childcare.api.UserPrefs;

public final class ResetPasswordActivity extends
    BaseViewModelActivity<ResetPasswordView, ResetPasswordViewModel>
    implements ResetPasswordView {
    /**
     * Maps view ids to views already found, so repeated lookups in onInitialize and submitForm
     * skip the hierarchy search.
     */
    public Map<Integer, View> viewCache63 = new LinkedHashMap();
    /**
     * True for password mode and false for PIN mode; it picks the validation rules, the messages
     * and the JSON key used in submitForm.
     */
    public boolean isResetPassword;

    public static final int DEFAULT_MODE = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        super.onInitialize(bundle);
        int i;
        attachView((ResetPasswordActivity) this);
        // A missing extra defaults to true, so the screen opens in password mode unless the caller
        // asks for PIN mode.
        this.isResetPassword = getIntent().getBooleanExtra("intent_is_reset_password", true);
        if (!this.isResetPassword) {
            // PIN mode: numeric password input limited to 10 characters
            DrawableEditText drawableEditText = (DrawableEditText) findCachedViewById(ViewIds.reset_edt_password);
            EditText inputView = drawableEditText.getInputView();
            DrawableEditText drawableEditText2 = (DrawableEditText) findCachedViewById(ViewIds.reset_edt_password_cfm);
            EditText inputView2 = drawableEditText2.getInputView();
            inputView.setHint(R.string.new_pin);
            inputView2.setHint(R.string.confirm_pin);
            // Digits only, masked.
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            inputView2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // Moves the caret to the end of whatever text each field already holds.
            inputView.setSelection(inputView.getText().length());
            inputView2.setSelection(inputView2.getText().length());
            // One filter instance serves both fields, so both cap a PIN at 10 digits; submitForm
            // adds the lower bound of 4.
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(10);
            inputView.setFilters(new InputFilter[]{lengthFilter});
            inputView2.setFilters(new InputFilter[]{lengthFilter});
        }
        AppUtils.INSTANCE.loadFeatureLogo((RectangleImageView) findCachedViewById(ViewIds.login_imv_logo), this);
        CustomTextView customTextView = (CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title);
        if (this.isResetPassword) {
            i = R.string.reset_password;
        } else {
            i = R.string.reset_pin;
        }
        customTextView.setText(i);
        DrawableEditText drawableEditText3 = (DrawableEditText) findCachedViewById(ViewIds.reset_edt_password_cfm);
        drawableEditText3.getInputView().setOnEditorActionListener(new EditorActionListener(
            (ResetPasswordActivity) this));
        ((CustomClickTextView) findCachedViewById(ViewIds.reset_btn_submit)).setOnClickListener(
            new ClickDispatcher((ResetPasswordActivity) this));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(
            R.drawable.ic_action_back);
    }

    @Override
    public Class<ResetPasswordViewModel> getViewModelClass() {
        return ResetPasswordViewModel.class;
    }

    @Override
    public void onUpdatePasswordResult(String str, boolean z) {
        // Intrinsics.areEqual accepts a null status, which falls through to the generic failure
        // message; z picks the password or PIN wording.
        if (Intrinsics.areEqual(str, "updated")) {
            int i = z ?
                    R.string.msg_update_password_success :
                    R.string.msg_update_pin_success;
            showMessage(i);
            // Closing the screen happens only on success, so after either failure message the user
            // can correct the entries and submit again.
            finish();
        } else if (Intrinsics.areEqual(str, "pin_error")) {
            showMessage(R.string.update_pin_fails);
        } else {
            showMessage(R.string.err_update_password_fail);
        }
    }

    public final void submitForm() {
        if (this.isResetPassword) {
            ResetPasswordViewModel viewModel = getViewModel();
            DrawableEditText drawableEditText = (DrawableEditText) findCachedViewById(
                ViewIds.reset_edt_password);
            String text = drawableEditText.getText();

            // At least 8 characters with a digit, a special character and no whitespace
            Pattern compile = Pattern.compile("^(?=.*[0-9])(?=.*[!\"#$%&'()*+,-./:;<=>?@^_`{|}~])(?=\\S+$).{8,}$");
            Matcher matcher = compile.matcher(text);
            if (!matcher.matches()) {
                showMessage(R.string.password_wrong_format);
                return;
            }
        } else {
            DrawableEditText drawableEditText2 = (DrawableEditText) findCachedViewById(
                ViewIds.reset_edt_password);
            // In PIN mode each field must hold at least 4 characters; validateText gets that
            // result with the field's input view, and a false return stops the submit.
            if (!AppUtils.INSTANCE.validateText(
                drawableEditText2.getText().length() >= 4,
                ((DrawableEditText) findCachedViewById(ViewIds.reset_edt_password)).getInputView(
                )
            )) {
                return;
            }
            DrawableEditText drawableEditText3 = (DrawableEditText) findCachedViewById(
                ViewIds.reset_edt_password_cfm);
            if (!AppUtils.INSTANCE.validateText(
                drawableEditText3.getText().length() >= 4,
                ((DrawableEditText) findCachedViewById(
                    ViewIds.reset_edt_password_cfm)).getInputView()
            )) {
                return;
            }
        }
        DrawableEditText drawableEditText4 = (DrawableEditText) findCachedViewById(
            ViewIds.reset_edt_password);
        String text2 = drawableEditText4.getText();
        DrawableEditText drawableEditText5 = (DrawableEditText) findCachedViewById(
            ViewIds.reset_edt_password_cfm);
        // Both modes reach this check, so a confirm entry that differs from the first field, for
        // example "1234" against "12345", shows the mode's mismatch message instead of sending a
        // request.
        if (Intrinsics.areEqual(text2, drawableEditText5.getText())) {
            boolean z = this.isResetPassword;
            DrawableEditText drawableEditText6 = (DrawableEditText) findCachedViewById(
                ViewIds.reset_edt_password);
            String text3 = drawableEditText6.getText();
            ResetPasswordViewModel viewModel2 = getViewModel();
            BaseView view = viewModel2.view;
            if (view != null) {
                // Progress is shown through the view model's view only when one is attached; the
                // request is still sent if it is null.
                view.showProgress();
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Id", UserPrefs.getUserId());
            jsonObject.addProperty("Token", UserPrefs.getUserToken());
            if (z) {
                // Email is sent only in password mode, so a PIN update body carries just Id,
                // Token, CentreId, Pin and UserType.
                jsonObject.addProperty("Email", UserPrefs.getEmail());
            }
            jsonObject.addProperty("CentreId", UserPrefs.getCentreId());
            jsonObject.addProperty(z ? "Password" : "Pin", text3);
            jsonObject.addProperty("UserType", UserPrefs.getUserType());

            JsonObject jsonObject2 = new JsonObject();
            // The fields are nested under a "user" key, so the body reads {"user":{...}}.
            jsonObject2.add("user", jsonObject);

            // The mode flag goes to the callback along with the view model, so the reply can be
            // reported with the right wording.
            new ApiClient2().service.updatePassword(jsonObject2).enqueue(new ResetPasswordCallback(viewModel2, z));
            return;
        }
        int i3 = this.isResetPassword ?
                R.string.err_password_does_not_match :
                R.string.err_pin_does_not_match;
        showMessage(i3);
    }

    @Override
    public View findCachedViewById(int i) {
        // Only views that were found are cached; an id that resolves to null is searched again on
        // every call.
        View view = (View) this.viewCache63.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // The lookup goes through the activity's AppCompat delegate rather than a fragment or
        // child view.
        View findViewById = getDelegate().findViewById(i);
        if (findViewById == null) {
            return null;
        }
        this.viewCache63.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
