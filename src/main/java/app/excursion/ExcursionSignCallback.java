/*
 * Handles the response to a sign request on the presenter's view. The view is told whether the
 * result equals "excursion_signed", with the second message as button text, and progress is always
 * hidden.
 */
package app.excursion;

import au.com.dortelio.entity.BaseEntity;

import app.mvp.BaseView;
import app.network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class ExcursionSignCallback extends ApiCallback<BaseEntity> {
    public final ExcursionSignPresenter presenter;
    public final String[] messages;

    public ExcursionSignCallback(ExcursionSignPresenter presenter, String[] messages) {
        this.presenter = presenter;
        this.messages = messages;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseEntity entity = (BaseEntity) response.body();
        // A null body hides the progress indicator and returns here.
        if (entity == null) {
            BaseView progressView = presenter.view;
            if (progressView != null) progressView.hideProgress();
            return;
        }
        ExcursionSignView signView = presenter.view;
        if (signView != null)
            signView.showSignedState(
                    Intrinsics.areEqual(entity.getResult(), "excursion_signed"), messages[1]
            );
        BaseView signView1 = presenter.view;
        if (signView1 != null) signView1.hideProgress();
    }
}
