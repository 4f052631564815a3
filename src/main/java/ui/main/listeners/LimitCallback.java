/*
 * Handles the API response of a limit check for one list position. It tells the presenter's view
 * to hide progress and then whether the result equals "over_limit".
 */
package ui.main.listeners;

import au.com.dortelio.entity.BaseEntity;

import app.network.ApiCallback;

import retrofit2.Response;

public final class LimitCallback extends ApiCallback<BaseEntity> {
    public final LimitPresenter presenter;
    public final int position;

    public LimitCallback(LimitPresenter presenter2, int i) {
        this.presenter = presenter2;
        this.position = i;
    }

    @Override
    public void onResponse(retrofit2.Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        // A null response or null body does nothing, so the progress indicator stays shown.
        if ((apiResponse == null ? null : (BaseEntity) apiResponse.body()) != null) {
            LimitResultView limitResultView = (LimitResultView) this.presenter.view;
            if (limitResultView != null) {
                limitResultView.hideProgress();
            }
            LimitResultView limitResultView2 = (LimitResultView) this.presenter.view;
            if (limitResultView2 != null) {
                Object body = apiResponse.body();
                // The flag is true only for an exact "over_limit" result, and a null result gives
                // false. The position goes back so the view can tell which item it applies to.
                limitResultView2.showOverLimit(kotlin.jvm.internal.Intrinsics.areEqual(((BaseEntity) body).getResult(), "over_limit"), this.position);
            }
        }
    }
}
