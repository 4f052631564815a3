/*
 * Screen contract: a parsed notification list, null when parsing failed, plus row positions of
 * items acted on.
 */
package app.notification.list;

import au.com.dortelio.entity.NotificationEntity;

import app.mvp.BaseView;

import java.util.List;

public interface NotificationListView extends BaseView {
    void showNotifications(
        final List<NotificationEntity> notifications, final boolean isUnread);

    void onItemRead(final int position);

    void onItemDeleted(final int position);
}
