/*
 * Gson type token for a list of RoomEntity, used by RoomResponseHandler.
 */
package app.childcare.api;

import au.com.dortelio.entity.RoomEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class RoomListType extends TypeToken<List<? extends RoomEntity>> {
}
