/*
 * Retrofit callback that passes the day-availability list in the response body to the presenter's
 * view, then hides progress on both success and failure. The body is cast unchecked to a list and
 * may be null for an unsuccessful response; failure only hides progress.
 */
package app.norrotia;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import network.ApiCallback;

public final class DayAvailabilityCallback extends ApiCallback {
    public final NorroTiaPresenter presenter;

    @Override
    public void onFailure(Call apiCall, Throwable th) {
        NorroTiaView norroTiaView = (NorroTiaView) this.presenter.view;
        if (norroTiaView != null) {
            norroTiaView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call apiCall, Response apiResponse) {
        NorroTiaView view = this.presenter.view;
        if (view != null) {
            view.showDayAvailability((List) apiResponse.body());
        }
        NorroTiaView norroTiaView = (NorroTiaView) this.presenter.view;
        if (norroTiaView != null) {
            norroTiaView.hideProgress();
        }
    }

    public DayAvailabilityCallback(NorroTiaPresenter norroTiaPresenter) {
        this.presenter = norroTiaPresenter;
    }
}
