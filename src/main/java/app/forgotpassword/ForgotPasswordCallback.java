/*
 * Receives the outcome of the forgot-password request that ForgotPasswordFragment.submitEmail
 * enqueues. Both paths hide progress on the presenter's view when one is attached. A response with
 * a body then passes its result string to showInviteResult, which picks the message shown.
 */
package app.forgotpassword;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import app.network.ApiCallback;

public final class ForgotPasswordCallback extends ApiCallback<BaseEntity> {
    public final ForgotPasswordPresenter presenter;

    public ForgotPasswordCallback(ForgotPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> apiCall, Throwable th) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        ForgotPasswordView forgotPasswordView = presenter.view;
        if (forgotPasswordView != null) {
            forgotPasswordView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        ForgotPasswordView forgotPasswordView = presenter.view;
        if (forgotPasswordView != null) {
            forgotPasswordView.hideProgress();
        }
        // Retrofit returns a null body for unsuccessful HTTP responses, so those end with progress
        // hidden and no message.
        BaseEntity baseEntity = apiResponse.body();
        if (baseEntity != null) {
            ForgotPasswordView forgotPasswordView2 = presenter.view;
            if (forgotPasswordView2 != null) {
                Intrinsics.checkNotNull(baseEntity);
                String result = baseEntity.getResult();
                // A body without a result throws here instead of reaching showInviteResult.
                Intrinsics.checkNotNull(result);
                forgotPasswordView2.showInviteResult(result);
            }
        }
    }
}
