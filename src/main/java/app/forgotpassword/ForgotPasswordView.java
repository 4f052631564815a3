/*
 * Forgot-password view contract; adds a callback taking the server's result string.
 */
package app.forgotpassword;

import app.mvp.BaseView;

public interface ForgotPasswordView extends BaseView {
    void showInviteResult(String str);
}
