/*
 * Exposes one Retrofit callback for a feedback update. Every outcome hides the view's progress;
 * only a response goes on to report success through onFeedbackResult, so a failed call reports
 * nothing. The view is read again at each use, and a null view at either point is skipped.
 */
package app.feedback3;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import app.mvp.BasePresenter;

public final class FeedbackUpdatePresenter extends BasePresenter<FeedbackUpdateView> {

    public final Callback<BaseEntity> callback = new Callback<BaseEntity>() {
        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            FeedbackUpdateView baseView = FeedbackUpdatePresenter.this.view;
            if (baseView != null) {
                baseView.hideProgress();
            }
        }

        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            FeedbackUpdateView baseView = FeedbackUpdatePresenter.this.view;
            if (baseView != null) {
                baseView.hideProgress();
            }

            // Either result value means the feedback was saved
            boolean isSuccess = false;
            // Example: result "updated" or "feedback_recorded" gives true; result "error", a null
            // result, or a null body (as Retrofit returns for a non-2xx reply) gives false.
            if (response.body() != null && Intrinsics.areEqual(response.body().getResult(), "updated")) {
                isSuccess = true;
            } else if (response.body() != null && Intrinsics.areEqual(response.body().getResult(), "feedback_recorded")) {
                isSuccess = true;
            }

            FeedbackUpdateView baseView2 = FeedbackUpdatePresenter.this.view;
            if (baseView2 != null) {
                baseView2.onFeedbackResult(isSuccess);
            }
        }
    };
}
