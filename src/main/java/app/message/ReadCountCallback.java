/*
 * Parses the server's reply as an integer count and hands it to a CommentCallback.
 */
package app.message;

import au.com.dortelio.entity.BaseEntity;

import app.network.ApiCallback;

public final class ReadCountCallback extends ApiCallback<BaseEntity> {

    public final CommentCallback callback;

    public ReadCountCallback(CommentCallback commentCallback) {
        this.callback = commentCallback;
    }

    @Override
    public void onResponse(retrofit2.Call<BaseEntity> call, retrofit2.Response<BaseEntity> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        BaseEntity body = response.body();
        if (body != null) {
            String result = body.getResult();
            if (result != null) {
                // The result must be a decimal integer: 12 becomes onCountLoaded(12), and
                // non-numeric text throws NumberFormatException. A null body or a null result
                // skips the callback.
                callback.onCountLoaded(Integer.parseInt(result));
            }
        }
    }
}
