package app.norrotia;

import go.b_2;
import go.z_2;

import java.util.List;

import network.ApiCallback;

/**
 * Passes the availability body to the view as a list without a type check, and hides progress
 * after either outcome.
 */
public final class DayAvailabilityCallback extends ApiCallback {
    public final NorroTiaPresenter presenter;

    @Override
    public void a(b_2 apiCall, Throwable th) {
        NorroTiaView norroTiaView = (NorroTiaView) this.presenter.view;
        if (norroTiaView != null) {
            norroTiaView.hideProgress();
        }
    }

    @Override
    public void b(b_2 apiCall, z_2 apiResponse) {
        NorroTiaView view = this.presenter.view;
        if (view != null) {
            // A null body is passed on as null.
            view.showDayAvailability((List) apiResponse.b);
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
