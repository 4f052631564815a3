/*
 * Turns the server's reply to posting a comment into a success flag for a CommentCallback.
 */
package app.message;

import au.com.dortelio.entity.BaseEntity;

import app.network.ApiCallback;

public final class CommentResponseCallback extends ApiCallback<BaseEntity> {
    public final CommentCallback callback;

    public CommentResponseCallback(CommentCallback commentCallback) {
        this.callback = commentCallback;

    }

    @Override
    public void onResponse(retrofit2.Call<BaseEntity> call, retrofit2.Response<BaseEntity> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        CommentCallback commentCallback = callback;
        // Starts as false, so a missing body, a null result or any result other than commented
        // reports failure; only the exact text commented reports success.
        boolean z = false;
        if (response.body() != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(response.body());
            if (response.body().getResult() != null) {
                kotlin.jvm.internal.Intrinsics.checkNotNull(response.body());
                if (kotlin.jvm.internal.Intrinsics.areEqual(response.body().getResult(), "commented")) {
                    z = true;
                }
            }
        }
        // Called once per response, whatever the outcome.
        commentCallback.onCommented(z);
    }
}
