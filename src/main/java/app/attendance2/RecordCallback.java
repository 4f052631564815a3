/*
 * Turns the response to a record request into a boolean for the view's setRecorded and then hides
 * progress.
 */
package app.attendance2;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

public final class RecordCallback extends ApiCallback<BaseEntity> {
    public RecordCallback(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    public final AttendancePresenter presenter;

    @Override
    public void onResponse(Call<BaseEntity> call,
                           Response<BaseEntity> response) {
        AttendanceView view = presenter.view;
        if (view != null) {
            // A null body counts as not recorded, so only a body with result equal to recorded
            // gives true.
            view.setRecorded(Objects.equals(response.body() == null ? null : response.body().getResult() , "recorded"));
        }

        AttendanceView view1 = presenter.view;
        if (view1 != null) {
            view1.hideProgress();
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call,
                          Throwable t) {
        // On failure setRecorded is not called at all, and only the progress is hidden.
        super.onFailure(call, t);
        AttendanceView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
