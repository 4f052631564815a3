/*
 * Handles the reply to a signature update for one ReportEntity and reports a single success flag
 * to the presenter's view. Only a body whose result equals "attendance_updated" counts as success.
 * Only then is the new signature written into the entity, before the view is told. Network
 * failures report false and leave the entity unchanged.
 */
package attendancereport;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import app.api.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

public final class SignatureUpdateCallback extends ApiCallback<BaseEntity> {
    public final ReportEntity entity;

    /**
     * Signature value copied into the entity only on success.
     */
    public final String signature;

    public final ReportPresenter presenter;

    @Override
    public void onFailure(final Call<BaseEntity> apiCall, final Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(apiCall, t);
        final ReportView view = this.presenter.view;
        if (view != null) {
            view.onSignatureUpdated(false);
        }
    }

    @Override
    public void onResponse(final Call<BaseEntity> apiCall, final Response<BaseEntity> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");

        // Stays false for a null body, a null result or any other result string.
        boolean success = false;

        BaseEntity result = apiResponse.body();
        if (result != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(apiResponse.body());
            if (apiResponse.body().getResult() != null) {
                result = apiResponse.body();
                kotlin.jvm.internal.Intrinsics.checkNotNull(result);

                if (kotlin.jvm.internal.Intrinsics.areEqual(result.getResult(), "attendance_updated")) {
                    success = true;
                }

            }
        }

        // The entity is updated before the view call, so when the view is notified it reads the
        // new signature from the entity.
        if (success) {
            this.entity.setSignatureIn(this.signature);
        }

        final ReportView view = this.presenter.view;
        if (view != null) {
            view.onSignatureUpdated(success);
        }
    }

    public SignatureUpdateCallback(final ReportEntity entity, final String signature, final ReportPresenter reportPresenter) {
        super();
        this.entity = entity;
        this.signature = signature;
        this.presenter = reportPresenter;
    }
}
