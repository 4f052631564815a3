/*
 * Retrofit callback for a media request that keeps the refresh flag the request was made with, so
 * the flag reaches the view unchanged. A network failure reports a null media list to the view
 * directly; a received reply body goes to ApiHelper.parseResponse together with a
 * MediaResultCallback carrying the same presenter and flag, which turns the parsed text into media
 * items.
 */
package app.adapter;

import android.app.Activity;

import app.childcare.api.ApiHelper;

import okhttp3.ResponseBody;

import retrofit2.Response;

import network.ApiCallback;

import java.util.Objects;

public final class MediaRequestCallback extends ApiCallback<ResponseBody>
{
    public final FilterPresenter presenter;
    public final Activity activity;
    public final boolean refresh;
    
    public MediaRequestCallback(final FilterPresenter presenter, final Activity activity, final boolean refresh) {
        super();
        this.presenter = presenter;
        this.activity = activity;
        this.refresh = refresh;
    }
    
    @Override
    public void onFailure(final retrofit2.Call<ResponseBody> apiCall, final Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        final FilterView view = this.presenter.view;
        if (view != null) {
            view.onMediaLoaded(null, this.refresh);
        }
    }
    
    @Override
    public void onResponse(final retrofit2.Call<ResponseBody> apiCall, final Response<ResponseBody> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        final FilterPresenter presenter = this.presenter;
        final Activity activity = this.activity;
        final ResponseBody body = apiResponse.body();
        final boolean refresh = this.refresh;
        // A null presenter fails here, before the body is passed on for parsing.
        Objects.requireNonNull(presenter);
        ApiHelper.instance.parseResponse(activity, body, new MediaResultCallback(presenter, refresh));
    }
}
