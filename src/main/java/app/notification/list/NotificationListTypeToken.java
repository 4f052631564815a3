/*
 * Captures List<? extends NotificationEntity> so Gson can parse typed notification lists.
 */
package app.notification.list;

import au.com.dortelio.entity.NotificationEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class NotificationListTypeToken extends TypeToken<List<? extends NotificationEntity>> {

}
