/*
 * Tells the presenter's view whether a delete request succeeded: the result is true only when the
 * response body exists and its result is "deleted". Nothing happens when no view is attached.
 */
package app.dialogs;

import au.com.dortelio.entity.BaseEntity;

import app.api.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

public final class DeleteReportCallback extends ApiCallback<BaseEntity> {

    public final ReportPresenter presenter;

    public DeleteReportCallback(final ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(
            final Call<BaseEntity> call,
            final Response<BaseEntity> response) {
        final ReportView view = presenter.view;
        if (view != null) {
            view.showDeleteResult(response.body() != null
                                  && "deleted".equals(response.body().getResult()));
        }
    }
}
