package app.report.bottle;

import au.com.dortelio.entity.BaseEntity;
import network.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Ends the save of the bottle reports: the progress shown for it is hidden, whatever the outcome,
 * and a "recorded" answer clears the form for the next entries.
 */
public final class SaveReportCallback extends ApiCallback<BaseEntity> {
    public final BottleReportPresenter presenter;

    public SaveReportCallback(BottleReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BottleReportView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            if (response.body() != null && "recorded".equals(response.body().getResult())) {
                view.clearForm();
            }
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);
        BottleReportView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
