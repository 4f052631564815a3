package app.childcare.api;

import android.app.Activity;

import security.cert.h0_2;
import network.ApiCallback;

/**
 * The body goes through handleAuthResponse, so a rejected token leads to sign-in rather than
 * delivering rooms. A request failure reaches onError after the base handling.
 */
public class RoomListCallback extends ApiCallback<h0_2> {
    public final Activity activity;
    public final RoomCallback roomCallback;

    @Override
    public void b(go.b_2<h0_2> apiCall, go.z_2<h0_2> apiResponse) {
        i9.c_2.j(apiCall, "call");
        i9.c_2.j(apiResponse, "response");
        ApiHelper.instance.handleAuthResponse(this.activity, apiResponse.b, new RoomResponseHandler(this.roomCallback));
    }

    @Override
    public void a(go.b_2<h0_2> apiCall, Throwable th) {
        i9.c_2.j(apiCall, "call");
        i9.c_2.j(th, "t");
        super.a(apiCall, th);
        this.roomCallback.onError(th);
    }

    public RoomListCallback(Activity activity2, RoomCallback roomCallback2) {
        this.activity = activity2;
        this.roomCallback = roomCallback2;
    }
}
