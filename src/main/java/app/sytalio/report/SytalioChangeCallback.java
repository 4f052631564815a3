/*
 * Retrofit callback for the sytalio change list, reporting to ReportPresenter's view.
 */
package app.sytalio.report;

import au.com.dortelio.entity.SytalioChangePopupEntity;

import retrofit2.Call;
import retrofit2.Response;
import app.network.ApiCallback;

/**
 * Loads sytalio change entries for the report. Progress is hidden on both failure and response.
 */
public final class SytalioChangeCallback extends ApiCallback<SytalioChangePopupEntity> {

    public final ReportPresenter owner;

    public SytalioChangeCallback(ReportPresenter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFailure(Call<SytalioChangePopupEntity> call, Throwable t) {
        // The ApiCallback base handler runs before the view is touched.
        super.onFailure(call, t);
        var view = owner.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<SytalioChangePopupEntity> call,
        Response<SytalioChangePopupEntity> response) {
        var view = owner.view;
        if (view != null) {
            view.hideProgress();
        }

        // Retrofit leaves body null for unsuccessful HTTP codes, and in that case showReports is
        // not called.
        SytalioChangePopupEntity body = response.body();
        if (body != null) {
            view = owner.view;
            if (view != null) {
                view.showReports(body.getSytalioChanges());
            }
        }

    }
}
