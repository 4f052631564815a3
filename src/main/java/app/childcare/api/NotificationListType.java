/*
 * Gson type token that lets NotificationResponseHandler parse a JSON array of NotificationEntity.
 */
package app.childcare.api;

import au.com.dortelio.entity.NotificationEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class NotificationListType extends TypeToken<List<? extends NotificationEntity>> {
}
