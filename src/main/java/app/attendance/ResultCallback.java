/*
 * Re-enables the submit control once a submission call ends, whether it succeeds or fails. The
 * response body is never examined.
 */
package app.attendance;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import network.ApiCallback;

public final class ResultCallback extends ApiCallback<BaseEntity> {
    public final AttendancePresenter presenter;

    public ResultCallback(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");

        // The shared base handling runs before the control is re-enabled.
        super.onFailure(call, t);

        AttendanceView view = presenter.view;
        if (view != null) {
            view.setSubmitEnabled(true);
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");

        // This also runs for responses with an error HTTP status, since only the call's completion
        // matters here.
        AttendanceView view = presenter.view;
        if (view != null) {
            view.setSubmitEnabled(true);
        }
    }
}
