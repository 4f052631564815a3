/*
 * Presenter for the login screen; it adds nothing to the base presenter.
 */
package app.login;

import app.mvp.BasePresenter;

public final class LoginPresenter extends BasePresenter<LoginView> {
}
