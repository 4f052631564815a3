/*
 * Handles a response for StaffTimeSheetsViewModel. It hides the view's progress indicator, then
 * tells the view whether the body's result equals "successfully_logged". The view is read from the
 * view model before each step, and each step is skipped while it is null.
 */
package app.timesheet;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import api.ApiCallback;

public final class RosterResultCallback extends ApiCallback<BaseEntity> {
    public final StaffTimeSheetsViewModel rosterPresenter;

    public RosterResultCallback(StaffTimeSheetsViewModel rosterPresenter) {
        this.rosterPresenter = rosterPresenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        RosterListView rosterView = this.rosterPresenter.view;
        if (rosterView != null) {
            rosterView.hideProgress();
        }
        // A null body, as Retrofit gives for non-2xx responses, ends handling once progress is
        // hidden, so onLoginResult is not called.
        if (apiResponse.body() == null) {
            return;
        }
        RosterListView rosterView2 = this.rosterPresenter.view;
        if (rosterView2 != null) {
            BaseEntity body = (BaseEntity) apiResponse.body();
            Intrinsics.checkNotNull(body);
            rosterView2.onLoginResult(Intrinsics.areEqual(body.getResult(), "successfully_logged"));
        }
    }
}
