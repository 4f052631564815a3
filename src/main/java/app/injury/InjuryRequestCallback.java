/*
 * Retrofit callback for the add-injury request that turns its outcome into a save result on the
 * presenter's view, doing nothing when the view is null.
 */
package app.injury;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Response;
import network.ApiCallback;

public final class InjuryRequestCallback extends ApiCallback<BaseEntity> {
    public final InjuryRequestMapper presenter;

    @Override
    public void onFailure(retrofit2.Call<BaseEntity> call, Throwable t) {
        InjuryReportView injuryReportView = presenter.view;
        if (injuryReportView != null) {
            injuryReportView.showSaveResult(false, false, t.getMessage());
        }
    }

    @Override
    public void onResponse(retrofit2.Call<BaseEntity> call, Response<BaseEntity> response) {
        InjuryReportView injuryReportView = presenter.view;
        if (injuryReportView != null) {
            // The message is empty on success and the HTTP status message otherwise; the second
            // flag is false here, while the Rx update path passes true.
            injuryReportView.showSaveResult(response.isSuccessful(), false, response.isSuccessful() ? "" : response.message());
        }
    }

    public InjuryRequestCallback(InjuryRequestMapper injuryRequestMapper) {
        this.presenter = injuryRequestMapper;
    }
}
