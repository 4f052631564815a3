package app.childcare.api;

import android.app.Activity;

import security.cert.h0_2;
import network.ApiCallback;

/**
 * The body goes through handleAuthResponse, so a rejected token leads to sign-in rather than
 * delivering tags. A request failure reaches onError after the base handling.
 */
public final class TagListCallback extends ApiCallback<h0_2> {
    public final Activity activity;
    public final ReportCallback tagCallback;

    @Override
    public void b(go.b_2<h0_2> apiCall, go.z_2<h0_2> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        ApiHelper.instance.handleAuthResponse(this.activity, apiResponse.b, new TagResponseHandler(this.tagCallback));
    }

    @Override
    public void a(go.b_2<h0_2> apiCall, Throwable th) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "t");
        super.a(apiCall, th);
        this.tagCallback.onError(th);
    }

    public TagListCallback(Activity activity2, ReportCallback reportCallback) {
        this.activity = activity2;
        this.tagCallback = reportCallback;
    }
}
