/*
 * Handles the response to a non-attendance request by turning the result string into a success or
 * failure message, hiding progress and asking the view to refresh attendances.
 */
package app.attendance2;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

public final class NonAttendanceCallback extends ApiCallback<BaseEntity> {
    public NonAttendanceCallback(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    public final AttendancePresenter presenter;

    @Override
    public void onResponse(Call<BaseEntity> call,
                           Response<BaseEntity> response) {
        // Only a non-null body whose result equals nonattendance_recorded picks the success
        // string; a null body or any other result picks the failure string.
        int resId;
        if (response.body() != null
                && Objects.equals(response.body().getResult() , "nonattendance_recorded")) {
            resId = R.string.msg_not_attendance_success_staff;
        } else {
            resId = R.string.err_not_attendance_fails;
        }

        AttendanceView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showMessage(resId);
            // The refresh runs for both success and failure responses, but not when the request
            // itself fails in onFailure.
            view.refreshAttendances();
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call,
                          Throwable t) {
        // A transport failure shows the same failure string as a rejected response, and no refresh
        // follows.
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
