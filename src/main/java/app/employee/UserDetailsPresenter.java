/*
 * Presenter whose view field the employee result and failure callbacks update.
 */
package app.employee;

import app.mvp.BasePresenter;

public final class UserDetailsPresenter extends BasePresenter<UserDetailsView> {
}
