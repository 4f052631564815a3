/*
 * Reports the outcome of a revert request: it hides progress, shows a success or failure message,
 * and on success reloads the attendance list.
 */
package app.attendance2;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

public final class RevertCallback extends ApiCallback<BaseEntity> {
    public RevertCallback(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    public final AttendancePresenter presenter;

    @Override
    public void onResponse(Call<BaseEntity> call,
                           Response<BaseEntity> response) {
        AttendanceView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            // A null body is treated like any result other than attendance_reverted and leads to
            // the failure message without a reload.
            if (Objects.equals(response.body() == null ? null : response.body().getResult() , "attendance_reverted")) {
                view.showMessage(R.string.msg_revert_change_attendance_success_admin);
                view.reloadAttendances();
            } else {
                view.showMessage(R.string.err_revert_change_attendance_fails);
            }
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call,
                          Throwable t) {
        // A transport failure hides progress and then shows a message in a separate step, reading
        // the view again before each step.
        super.onFailure(call, t);
        AttendanceView view1 = presenter.view;
        if (view1 != null) {
            view1.hideProgress();
        }

        AttendanceView view2 = presenter.view;
        if (view2 != null) {
            view2.showMessage(R.string.err_not_attendance_fails);
        }
    }
}
