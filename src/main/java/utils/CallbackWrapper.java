package utils;

import android.app.Activity;

import app.childcare.api.RoomCallback;
import app.childcare.api.RoomListCallback;

/**
 * The room-list callback under this name; see app.childcare.api.RoomListCallback.
 */
public final class CallbackWrapper extends RoomListCallback {
    public CallbackWrapper(Activity activity, RoomCallback roomCallback) {
        super(activity, roomCallback);
    }
}
