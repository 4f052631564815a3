/*
 * Shows the list of users from a response body as visitors and then hides progress. On failure it
 * only hides progress.
 */
package app.attendance;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.mvp.BaseView;
import au.com.dortelio.entity.UserEntity;

import network.ApiCallback;

public final class ReportListCallback extends ApiCallback<List<UserEntity>> {
    public final AttendancePresenter presenter;

    public ReportListCallback(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");

        BaseView view = (AttendanceView) presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");

        AttendanceView view = presenter.view;
        if (view != null) {
            // The body is passed as is, so a response without a body gives showVisitors a null
            // list.
            view.showVisitors((List) response.body());
        }

        // The view is read from the presenter again after showVisitors, and progress is hidden
        // only if it is still set.
        BaseView attendanceView = (AttendanceView) presenter.view;
        if (attendanceView != null) {
            attendanceView.hideProgress();
        }
    }
}
