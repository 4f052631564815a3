/*
 * Presenter for the user list, using BasePresenter's view slot unchanged.
 */
package app.userlist;

import app.mvp.BasePresenter;

public final class UserPresenter extends BasePresenter<UserView> {
}
