package utils;

import android.app.Activity;

import app.childcare.api.RoomCallback;
import app.childcare.api.RoomListCallback;

/**
 * The room-list callback under this name; see app.childcare.api.RoomListCallback.
 */
public final class AppRoomListCallback extends RoomListCallback {
    public AppRoomListCallback(Activity activity, RoomCallback roomCallback) {
        super(activity, roomCallback);
    }
}
