/*
 * Handles the reply to the centre check-in or check-out log that QuaneRiaClickListener sends.
 * checkedIn holds the state from before the click, and only a body whose result is "logged" flips
 * it, by showing !checkedIn with the second argument true. Every response then hides progress. A
 * failure runs the base handling and hides progress, leaving the shown state as it was.
 */
package app.quaneria;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import app.network.ApiCallback;

public final class CheckInLogCallback extends ApiCallback<BaseEntity> {

    /**
     * Check-in state at the time of the click: true means a checkout was sent, so a "logged" reply
     * shows false.
     */
    public final boolean checkedIn;

    public final QuaneRiaPresenter presenter;

    public CheckInLogCallback(QuaneRiaPresenter quaneRiaPresenter, boolean checkedIn) {
        this.presenter = quaneRiaPresenter;
        this.checkedIn = checkedIn;
    }

    @Override
    public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        BaseEntity baseEntity = apiResponse.body();
        if (baseEntity != null) {
            Intrinsics.checkNotNull(baseEntity);
            if (Intrinsics.areEqual(baseEntity.getResult(), "logged")) {
                QuaneRiaView quaneRiaView = presenter.view;
                if (quaneRiaView != null) {
                    quaneRiaView.showCheckInState(!checkedIn, true);
                }
            }
        }
        QuaneRiaView quaneRiaView2 = presenter.view;
        if (quaneRiaView2 != null) {
            quaneRiaView2.hideProgress();
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> apiCall1, Throwable throwable) {
        Intrinsics.checkNotNullParameter(apiCall1, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        super.onFailure(apiCall1, throwable);
        QuaneRiaView quaneRiaView = presenter.view;
        if (quaneRiaView != null) {
            quaneRiaView.hideProgress();
        }
    }
}
