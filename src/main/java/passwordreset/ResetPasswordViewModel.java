package passwordreset;

import app.mvp.BasePresenter;

/**
 * Presenter of the reset password screen; the request itself is sent by the activity.
 */
public final class ResetPasswordViewModel extends BasePresenter<ResetPasswordView> {
}
