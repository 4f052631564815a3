/*
 * Presenter type bound to NotificationView, whose view field NotificationCallback reads.
 */
package app.notification;

import app.mvp.BasePresenter;

public final class NotificationPresenter extends BasePresenter<NotificationView> {
}
