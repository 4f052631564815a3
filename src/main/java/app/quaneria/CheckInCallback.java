/*
 * Handles the response to a check-in status request on the QuaneRia screen. A response sets the
 * view's check-in state to true only when the body's result is "checked_in", passing false as the
 * second argument, and then hides progress. A failure runs the base ApiCallback handling and hides
 * progress.
 */
package app.quaneria;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import app.network.ApiCallback;

public final class CheckInCallback extends ApiCallback<BaseEntity> {
    public final QuaneRiaPresenter presenter;

    public CheckInCallback(QuaneRiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> apiCall1, Throwable throwable) {
        Intrinsics.checkNotNullParameter(apiCall1, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        super.onFailure(apiCall1, throwable);
        QuaneRiaView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(apiResponse, "response");

        QuaneRiaView quaneRiaView = presenter.view;
        if (quaneRiaView != null) {
            BaseEntity baseEntity = apiResponse.body();
            // Stays false for a null body, so an unsuccessful response shows the not-checked-in
            // state.
            boolean z = false;
            if (baseEntity != null) {
                Intrinsics.checkNotNull(baseEntity);
                z = Intrinsics.areEqual(baseEntity.getResult(), "checked_in");
            }
            // false as the second argument marks the state as not coming from a logged status
            // change, unlike CheckInLogCallback, which passes true.
            quaneRiaView.showCheckInState(z, false);
        }
        QuaneRiaView quaneRiaView2 = presenter.view;
        if (quaneRiaView2 != null) {
            quaneRiaView2.hideProgress();
        }
    }
}
