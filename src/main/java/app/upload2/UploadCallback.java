package app.upload2;

import au.com.dortelio.entity.BaseEntity;

import go.b_2;
import go.z_2;

import network.ApiCallback;

public final class UploadCallback extends ApiCallback<BaseEntity> {
    public final UploadPresenter presenter;

    public UploadCallback(UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(b_2<BaseEntity> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        super.a(call, t);
        UploadView view = presenter.view;
        if (view != null)
            view.showUploadResult(false);
    }

    /**
     * Success is reported only when the result equals "uploaded". Any other value, like a failed
     * call, shows false.
     */
    @Override
    public void b(b_2<BaseEntity> call, z_2<BaseEntity> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        UploadView view = presenter.view;
        if (view != null)
            view.showUploadResult(kotlin.jvm.internal.Intrinsics.areEqual(response.b.getResult(), "uploaded"));
    }
}
