/*
 * Turns the delete response into a yes/no for the view: it counts as deleted only when a body is
 * present and its result equals "deleted". A response with no body reports false, and nothing
 * happens if the presenter has no view.
 */
package app.report.sytalio;

import au.com.dortelio.entity.BaseEntity;

import app.network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

public final class DeleteCallback extends ApiCallback<BaseEntity> {

    public final SytalioReportPresenter presenter;

    public DeleteCallback(SytalioReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        SytalioReportView view = presenter.view;

        if (view != null) {
            BaseEntity report = response.body();
            boolean deleted = (report != null) && Objects.equals(report.getResult(), "deleted");
            view.onDeleted(deleted);
        }
    }
}
