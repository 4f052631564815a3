/*
 * Retrofit callback for a casual-day booking that reports the server's result string to the
 * NorroTiaPresenter's view and then hides progress. Both paths hide progress when a view is
 * attached, but failure shows no result.
 */
package app.norrotia;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import network.ApiCallback;

public final class BookingResultCallback extends ApiCallback<BaseEntity> {
    public final NorroTiaPresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> apiCall, Throwable th) {
        NorroTiaView norroTiaView = (NorroTiaView) this.presenter.view;
        if (norroTiaView != null) {
            norroTiaView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        NorroTiaView view = this.presenter.view;
        if (view != null) {
            BaseEntity baseEntity = (BaseEntity) apiResponse.body();
            // A null body or null result becomes an empty string, so showBookingResult never
            // receives null.
            String result = baseEntity == null ? null : baseEntity.getResult();
            view.showBookingResult(result == null ? "" : result);
        }
        NorroTiaView norroTiaView = (NorroTiaView) this.presenter.view;
        if (norroTiaView != null) {
            norroTiaView.hideProgress();
        }
    }

    public BookingResultCallback(NorroTiaPresenter norroTiaPresenter) {
        this.presenter = norroTiaPresenter;
    }
}
