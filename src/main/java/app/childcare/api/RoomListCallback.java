/*
 * Sends the room list reply through handleAuthResponse, which signs out on an invalid token and
 * otherwise passes the text to RoomResponseHandler, which parses it for the RoomCallback.
 */
package app.childcare.api;

import android.app.Activity;

import okhttp3.ResponseBody;
import network.ApiCallback;

public class RoomListCallback extends ApiCallback<ResponseBody> {
    public final Activity activity;
    public final RoomCallback roomCallback;

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> apiCall, retrofit2.Response<ResponseBody> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        ApiHelper.instance.handleAuthResponse(this.activity, apiResponse.body(), new RoomResponseHandler(this.roomCallback));
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> apiCall, Throwable th) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "t");
        super.onFailure(apiCall, th);
        // Base failure handling runs before the RoomCallback hears of the error; parse failures,
        // in contrast, never reach onError.
        this.roomCallback.onError(th);
    }

    public RoomListCallback(Activity activity2, RoomCallback roomCallback2) {
        this.activity = activity2;
        this.roomCallback = roomCallback2;
    }
}
