/*
 * Forgot-password screen that sends the entered email to the server and shows the outcome.
 * initViews registers the fragment through setView and wires the submit button, and hideLoading
 * attaches an EditorActionListener so the keyboard's Done action also calls submitEmail.
 * submitEmail validates the field, shows progress through the presenter's view and enqueues the
 * request with a ForgotPasswordCallback. That callback later hides progress and calls
 * showInviteResult on the same view. Views are looked up through findCachedView, whose cache lives
 * until onDestroyView.
 */
package app.forgotpassword;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import app.api.ClickHandler;
import app.api.MvpFragment;
import app.api.SinglePropertyJsonHelper;
import app.norrotia.JsonWrapUtil;
import app.childcare.api.AppUtils;
import app.network.ApiClient2;
import app.resources.ViewIds;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DrawableEditText;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ForgotPasswordFragment extends MvpFragment<ForgotPasswordView, ForgotPasswordPresenter> implements ForgotPasswordView {
    public static final int DEFAULT_ARG = 0;

    /**
     * Caches views found by id. It is emptied through clearViewCache, which onDestroyView calls after its
     * super call.
     */
    public Map<Integer, View> viewCache106 = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        viewCache106.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Returns a cached view if there is one, otherwise looks the id up under the fragment's view and caches any
     * hit. Misses are not cached and return null.
     */
    @Override
    public View findCachedView(int id) {
        View view = viewCache106.get(id);
        if (view != null) {
            return view;
        }
        View v = getView();
        if (v != null) {
            view = v.findViewById(id);
            if (view != null) {
                viewCache106.put(id, view);
                return view;
            }
        }
        return null;
    }

    @Override
    public void initViews() {
        setView(this);
        // findCachedView returns null for an id missing from the layout, so this cast-and-call
        // throws if the layout lacks the submit button; the same holds for each lookup below.
        CustomClickTextView submitBtn = (CustomClickTextView) findCachedView(ViewIds.forgot_btn_submit);
        submitBtn.setOnClickListener(new ClickHandler(this));
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        DrawableEditText emailEdt = (DrawableEditText) findCachedView(ViewIds.forgot_edt_email);
        setProgressVisible(true);
        // Kind 0 of EditorActionListener, so Done on this field runs submitEmail.
        emailEdt.getInputView().setOnEditorActionListener(new EditorActionListener(this));
    }

    @Override
    public void setupToolbarListeners() {
        super.setupToolbarListeners();

        AppCompatImageButton button = (AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right);
        // INVISIBLE hides the right button but keeps its space in the toolbar layout.
        button.setVisibility(View.INVISIBLE);

        CustomTextView centerTitle = (CustomTextView) findCachedView(ViewIds.toolbar_txt_title);
        centerTitle.setText(R.string.title_for_got_password);

        AppCompatImageButton leftButton = (AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_left);
        leftButton.setImageResource(au.com.dortelio.smartplayel.R.drawable.ic_action_back);
    }

    public final void submitEmail() {
        AppUtils appUtils = AppUtils.INSTANCE;
        DrawableEditText emalEdt = (DrawableEditText) findCachedView(ViewIds.forgot_edt_email);
        // When the required-field check fails, nothing is sent and no progress is shown.
        if (appUtils.validateRequired(emalEdt.getInputView())) {
            ForgotPasswordPresenter presenter = getModel();
            String email = emalEdt.getText();
            Intrinsics.checkNotNullParameter(email, "email");
            // Progress is shown only when the presenter has a view attached; the request is sent
            // either way.
            ForgotPasswordView view = presenter.view;
            if (view != null) {
                view.showProgress();
            }
            JsonObject inviteObj = JsonWrapUtil.wrap("parent", SinglePropertyJsonHelper.createSingleProperty("Email", email));
            // Asynchronous: enqueue returns at once, and ForgotPasswordCallback hides progress
            // when the call finishes or fails.
            new ApiClient2().api.forgotPassword(inviteObj).enqueue(new ForgotPasswordCallback(presenter));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    public Class<ForgotPasswordPresenter> getModelClass() {
        return ForgotPasswordPresenter.class;
    }

    @Override
    public void showInviteResult(String str) {
        // Maps the server result to a message: "sms_invite_sent" gives the SMS success text,
        // "email_invite_sent" gives the email success text, and anything else gives the
        // invalid-request text. Only the two success cases reach setProgressVisible(false); for
        // example, "unknown" shows the invalid message and returns before that call.
        int msgRes;
        if (Intrinsics.areEqual(str, "sms_invite_sent")) {
            msgRes = R.string.msg_sms_request_success;
        } else {
            if (!Intrinsics.areEqual(str, "email_invite_sent")) {
                showMessage(R.string.msg_request_invalid);
                return;
            }
            msgRes = R.string.msg_email_request_success;
        }
        showMessage(msgRes);
        setProgressVisible(false);
    }
}
