/*
 * View contract that adds one boolean setter, setRefreshing, to BaseView.
 */
package app.presenter.notification;

import app.mvp.BaseView;

public interface NotificationView extends BaseView {
    void setRefreshing(boolean value);
}
