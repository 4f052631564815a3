/*
 * Finishes a message post request for MessagePostPresenter's view. Both outcomes hide progress,
 * but only a response reports a result, through onMessagePosted.
 */
package app.dialogs2;

import au.com.dortelio.entity.BaseEntity;

import app.mvp.BaseView;
import app.network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class MessagePostCallback extends ApiCallback<BaseEntity> {

    public final MessagePostPresenter presenter;

    public MessagePostCallback(MessagePostPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A failure makes no onMessagePosted call, so a waiting screen only sees its progress
        // hidden.
        super.onFailure(call, t);
        BaseView baseView = presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseView baseView = presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
        MessagePostView view = presenter.view;
        if (view != null) {
            BaseEntity body = response.body();
            // A null body, or any result other than "message_posted", reports false; the message
            // argument is always empty.
            String str = body == null ? null : body.getResult();
            view.onMessagePosted(Intrinsics.areEqual(str, "message_posted"), "");
        }
    }

}
