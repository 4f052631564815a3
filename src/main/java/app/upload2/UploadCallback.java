/*
 * Reports whether an upload submission succeeded as a single boolean to the upload view. A network
 * or base-level failure reports false.
 */
package app.upload2;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import network.ApiCallback;

public final class UploadCallback extends ApiCallback<BaseEntity> {
    public final UploadPresenter presenter;

    public UploadCallback(UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        UploadView view = presenter.view;
        if (view != null)
            view.showUploadResult(false);
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        // True only when a body is present and its result equals "uploaded". An error status with
        // no body therefore yields false.
        UploadView view = presenter.view;
        if (view != null)
            view.showUploadResult(response.body() != null && kotlin.jvm.internal.Intrinsics.areEqual(response.body().getResult(), "uploaded"));
    }
}
