/*
 * Passes the raw notification list reply through ApiHelper.handleAuthResponse, so an invalid token
 * signs the user out; any other body goes to NotificationResponseHandler for the unread count.
 */
package app.childcare.api;

import android.annotation.SuppressLint;
import android.app.Activity;

import okhttp3.ResponseBody;
import network.ApiCallback;

public final class NotificationListCallback extends ApiCallback<ResponseBody> {
    public final Activity activity;

    public NotificationListCallback(Activity activity2) {
        this.activity = activity2;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResponse(retrofit2.Call<ResponseBody> apiCall, retrofit2.Response<ResponseBody> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        ApiHelper apiHelper = ApiHelper.instance;
        Activity activity2 = this.activity;
        // A null body reaches the handler as a failure, which it ignores.
        apiHelper.handleAuthResponse(activity2, apiResponse.body(), new NotificationResponseHandler(activity2));
    }
}
