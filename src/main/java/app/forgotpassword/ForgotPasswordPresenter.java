/*
 * Presenter for the forgot-password screen, adding nothing to BasePresenter beyond its view type.
 */
package app.forgotpassword;

import app.mvp.BasePresenter;

public final class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordView> {
}
