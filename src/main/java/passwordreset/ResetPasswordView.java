package passwordreset;

import app.mvp.BaseView;

public interface ResetPasswordView extends BaseView {
    /**
     * Receives the server's result ("updated", "pin_error", ...) and whether a password (true) or
     * a PIN (false) was changed.
     */
    void onUpdatePasswordResult(String result, boolean isPassword);
}
