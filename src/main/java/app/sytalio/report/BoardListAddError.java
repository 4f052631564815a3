package app.sytalio.report;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import app.network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

/**
 * Reacts to a posted sytalio change: a "recorded" result is confirmed on the view; any other
 * answer ends silently, and failures go to ApiCallback.
 */
public final class BoardListAddError extends ApiCallback<BaseEntity> {

    public final ReportPresenter presenter;

    public BoardListAddError(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BaseEntity body = response.body();
        SytalioReportView view = presenter.view;
        if (view != null && body != null && Objects.equals(body.getResult(), "recorded")) {
            view.showMessage(R.string.recorded);
        }
    }
}
