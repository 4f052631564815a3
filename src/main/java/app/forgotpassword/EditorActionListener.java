/*
 * Routes the keyboard Done action of four screens to each screen's submit method through one
 * listener class. Each constructor fixes kind (0 forgot-password, 1 login, 2 post detail, 3 reset
 * password) together with its owner. onEditorAction casts owner back by that kind and calls
 * submitEmail, attemptLogin, pickMedia or submitForm. Every branch returns false, so the action is
 * reported to the TextView as not consumed.
 */
package app.forgotpassword;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import app.login.LoginFragment;

import au.com.dortelio.ui.postdetails.PostDetailActivity;
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    // Selects which screen the owner is
    public final int kind;
    /**
     * Typed as Object so one field serves all four screens; being final and set only by the
     * constructors, its runtime class always matches kind for the casts in onEditorAction.
     */
    public final Object owner;

    public EditorActionListener(ForgotPasswordFragment owner) {
        kind = 0;
        this.owner = owner;
    }

    public EditorActionListener(LoginFragment owner) {
        kind = 1;
        this.owner = owner;
    }

    public EditorActionListener(PostDetailActivity owner) {
        kind = 2;
        this.owner = owner;
    }

    public EditorActionListener(ResetPasswordActivity owner) {
        kind = 3;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int i2, KeyEvent keyEvent) {
        // Any kind other than 0, 1 or 2 falls to default, which is where the reset-password owner
        // (kind 3) is handled.
        switch (kind) {
            case 0: {
                ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) owner;
                // Throws if the owner is null, before the IME action is checked.
                Intrinsics.checkNotNullParameter(forgotPasswordFragment, "this$0");
                // Other IME actions do nothing here.
                if (i2 == EditorInfo.IME_ACTION_DONE) {
                    forgotPasswordFragment.submitEmail();
                }
                return false;
            }
            case 1: {
                LoginFragment loginFragment = (LoginFragment) owner;
                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                if (i2 == EditorInfo.IME_ACTION_DONE) {
                    loginFragment.attemptLogin();
                }
                return false;
            }
            case 2: {
                PostDetailActivity postDetailActivity = (PostDetailActivity) owner;
                int i9 = PostDetailActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(postDetailActivity, "this$0");
                if (i2 == EditorInfo.IME_ACTION_DONE) {
                    postDetailActivity.pickMedia();
                }
                return false;
            }
            default: {
                ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity) owner;
                Intrinsics.checkNotNullParameter(resetPasswordActivity, "this$0");
                if (i2 == EditorInfo.IME_ACTION_DONE) {
                    resetPasswordActivity.submitForm();
                }
                return false;
            }
        }
    }
}
