/*
 * Parses the room list text and hands it to RoomCallback.onRoomsLoaded.
 */
package app.childcare.api;

import com.google.gson.Gson;

import java.util.List;

public final class RoomResponseHandler implements ApiHelper.ResponseCallback {
    public final RoomCallback roomCallback;

    @Override
    public void onResponse(boolean success, String response) {
        if (success) {
            try {
                // A failed read, a parse error or a literal null body, whose null check throws and
                // is caught, all end silently without calling roomCallback.
                List list = (List) new Gson().fromJson(response, new RoomListType().getType());
                RoomCallback callback = this.roomCallback;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "rooms");
                callback.onRoomsLoaded(list);
            } catch (Exception unused) {
            }
        }
    }

    public RoomResponseHandler(RoomCallback roomCallback2) {
        this.roomCallback = roomCallback2;
    }
}
