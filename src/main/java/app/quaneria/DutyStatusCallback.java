/*
 * Handles the reply to the signature post that MediaUploadCallback makes after an upload. Unlike
 * CheckInCallback, progress is hidden before the result is shown. The view then gets
 * showDutyStatus(true) only when the result is "now_on_duty". A failure runs the base ApiCallback
 * handling and hides progress without changing the duty status.
 */
package app.quaneria;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import app.network.ApiCallback;

public final class DutyStatusCallback extends ApiCallback<BaseEntity> {
    public final QuaneRiaPresenter presenter;

    public DutyStatusCallback(QuaneRiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> apiCall1, Throwable th) {
        Intrinsics.checkNotNullParameter(apiCall1, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        super.onFailure(apiCall1, th);
        QuaneRiaView quaneRiaView = presenter.view;
        if (quaneRiaView != null) {
            quaneRiaView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        QuaneRiaView quaneRiaView = presenter.view;
        if (quaneRiaView != null) {
            quaneRiaView.hideProgress();
        }
        QuaneRiaView quaneRiaView2 = presenter.view;
        if (quaneRiaView2 != null) {
            BaseEntity baseEntity = apiResponse.body();
            boolean z = false;
            // A null body, a null result or any string other than "now_on_duty" all leave z false,
            // so the view shows off duty.
            if (baseEntity != null && baseEntity.getResult() != null) {
                BaseEntity baseEntity2 = apiResponse.body();
                Intrinsics.checkNotNull(baseEntity2);
                if (Intrinsics.areEqual(baseEntity2.getResult(), "now_on_duty")) {
                    z = true;
                }
            }
            quaneRiaView2.showDutyStatus(z);
        }
    }
}
