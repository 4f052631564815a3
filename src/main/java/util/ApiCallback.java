package util;

import android.app.Activity;

import app.childcare.api.RoomCallback;
import app.childcare.api.RoomListCallback;

/**
 * The room-list callback under this name; see app.childcare.api.RoomListCallback.
 */
public final class ApiCallback extends RoomListCallback {
    public ApiCallback(Activity activity, RoomCallback roomCallback) {
        super(activity, roomCallback);
    }
}
