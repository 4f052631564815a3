/*
 * Presenter with no members of its own, typed to NotificationView.
 */
package app.presenter.notification;

import app.mvp.BasePresenter;

public final class NotificationPresenter extends BasePresenter<NotificationView> {
}
