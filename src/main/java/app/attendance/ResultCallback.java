package app.attendance;

import au.com.dortelio.entity.BaseEntity;

import go.b_2;
import go.z_2;

import network.ApiCallback;

/**
 * Both outcomes re-enable submit, so the button is usable again after any completed call. b
 * ignores the response content.
 */
public final class ResultCallback extends ApiCallback<BaseEntity> {
    public final AttendancePresenter presenter;

    public ResultCallback(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(b_2<BaseEntity> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");

        super.a(call, t);

        AttendanceView view = presenter.view;
        if (view != null) {
            view.setSubmitEnabled(true);
        }
    }

    @Override
    public void b(b_2<BaseEntity> call, z_2<BaseEntity> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");

        AttendanceView view = presenter.view;
        if (view != null) {
            view.setSubmitEnabled(true);
        }
    }
}
