/*
 * Retrofit callback that reports the outcome of a record request to its presenter's view. Both
 * outcomes first hide progress. A response reports true only when the body's result equals
 * "recorded"; a null body or any other result reports false. A failure goes to the base callback
 * and reports nothing more, and each view call is skipped while no view is attached.
 */
package app.privatenote;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class RecordedCallback extends ApiCallback<BaseEntity> {
    /**
     * Must be non-null, because both callbacks dereference it to reach the view.
     */
    public final RecordPresenter presenter;

    public RecordedCallback(RecordPresenter recordPresenter) {
        this.presenter = recordPresenter;
    }

    @Override // app.network.ApiCallback
    public void onFailure(Call<BaseEntity> apiCall, Throwable t) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(apiCall, t);
        RecordView recordView = (RecordView) this.presenter.view;
        if (recordView != null) {
            recordView.hideProgress();
        }
    }

    @Override // app.network.ApiCallback
    public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        boolean recorded;
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        RecordView recordView = (RecordView) this.presenter.view;
        if (recordView != null) {
            recordView.hideProgress();
        }
        RecordView recordView2 = this.presenter.view;
        if (recordView2 != null) {
            BaseEntity baseEntity = (BaseEntity) apiResponse.body();
            if (baseEntity != null) {
                Intrinsics.checkNotNull(baseEntity);
                recorded = Intrinsics.areEqual(baseEntity.getResult(), "recorded");
            } else {
                recorded = false;
            }
            recordView2.showRecorded(recorded);
        }
    }
}
