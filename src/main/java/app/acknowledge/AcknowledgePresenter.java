/*
 * Presenter whose nested Retrofit callback turns the result of an acknowledge request into view
 * updates. Both outcomes first hide the progress indicator. A response then reports true only when
 * the body's result equals "acknowledged", while a failure goes to the base callback and reports
 * nothing more. The view is read from the presenter each time and may be null, and each view call
 * is skipped when no view is attached.
 */
package app.acknowledge;

import app.mvp.BasePresenter;
import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class AcknowledgePresenter extends BasePresenter<AcknowledgeView> {
    /**
     * One shared callback instance; pass it to the Retrofit call so that results reach this
     * presenter's view.
     */
    public final AcknowledgeCallback callback = new AcknowledgeCallback();

    public final class AcknowledgeCallback extends ApiCallback<BaseEntity> {
        @Override // app.network.ApiCallback
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            super.onFailure(call, t);
            AcknowledgeView acknowledgeView = (AcknowledgeView) AcknowledgePresenter.this.view;
            if (acknowledgeView != null) {
                acknowledgeView.hideProgress();
            }
        }

        @Override // app.network.ApiCallback
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            boolean acknowledged;
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            AcknowledgeView acknowledgeView = (AcknowledgeView) AcknowledgePresenter.this.view;
            if (acknowledgeView != null) {
                acknowledgeView.hideProgress();
            }
            AcknowledgeView acknowledgeView2 = (AcknowledgeView) AcknowledgePresenter.this.view;
            if (acknowledgeView2 != null) {
                BaseEntity baseEntity = (BaseEntity) response.body();
                // A null body, such as an error response with nothing parsed, counts as not
                // acknowledged.
                if (baseEntity != null) {
                    Intrinsics.checkNotNull(baseEntity);
                    // areEqual is null-safe, so a missing result gives false rather than throwing.
                    acknowledged = Intrinsics.areEqual(baseEntity.getResult(), "acknowledged");
                } else {
                    acknowledged = false;
                }
                acknowledgeView2.showAcknowledged(acknowledged);
            }
        }
    }
}
