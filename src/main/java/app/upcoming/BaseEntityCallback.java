/*
 * Turns a record-attendance response into a user message. A null body maps to the failure string,
 * a result of "not_recorded" to the already-recorded string and anything else to success; the view
 * then hides progress and shows that message.
 */
package app.upcoming;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import retrofit2.Call;
import retrofit2.Response;
import network.ApiCallback;

public final class BaseEntityCallback extends ApiCallback<BaseEntity> {
    public final UpcomingDaysPresenter presenter;

    @Override
    public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        BaseEntity baseEntity = apiResponse.body();
        // Success is the default, so a body with any other result, including a null one, shows the
        // success message.
        int i = R.string.msg_not_attendance_success;
        if (baseEntity == null) {
            i = R.string.err_not_attendance_fails;
        } else {
            if ("not_recorded".equals(baseEntity.getResult())) {
                i = R.string.err_not_attendance_already;
            }
        }
        UpcomingDaysView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        view = this.presenter.view;
        if (view != null) {
            view.showMessage(i);
        }
    }

    public BaseEntityCallback(UpcomingDaysPresenter upcomingDaysPresenter) {
        this.presenter = upcomingDaysPresenter;
    }
}
