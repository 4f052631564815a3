/*
 * View contract that receives a parsed notification page, which may be null, along with the
 * caller's nextPage flag.
 */
package app.notification;

import au.com.dortelio.entity.NotificationEntity;

import app.mvp.BaseView;

import java.util.List;

public interface NotificationView extends BaseView {
    void showNotifications(List<NotificationEntity> items, boolean nextPage);
}
