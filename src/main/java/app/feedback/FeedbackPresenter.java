/*
 * Holds the Retrofit callback that turns the server's reply about feedback into a yes/no answer
 * for the attached view. Both outcomes first hide the progress indicator and then report whether
 * feedback has already been given. A failure reports false after the base callback's own failure
 * handling has run. Each view step is skipped while no view is attached.
 */
package app.feedback;

import au.com.dortelio.entity.BaseEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.network.ApiCallback;

public final class FeedbackPresenter extends BasePresenter<FeedbackView> {

    /**
     * Reads the presenter's view when the reply arrives, not when the request is sent, so a view
     * detached in between gets no update.
     */
    public final ApiCallback<BaseEntity> callback = new ApiCallback<BaseEntity>() {

        @Override
        public void onResponse(retrofit2.Call<BaseEntity> call, retrofit2.Response<BaseEntity> response) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
            BaseView baseView = view;
            if (baseView != null) {
                baseView.hideProgress();
            }
            FeedbackView feedbackView = (FeedbackView) view;
            if (feedbackView != null) {
                String str;
                Object body = response.body();
                boolean z = false;
                if (body != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNull(body);
                    str = ((BaseEntity) body).getResult();
                } else {
                    str = null;
                }
                // True only for the exact result text feedback_provided; a null body, a null
                // result or any other text gives false.
                if (kotlin.jvm.internal.Intrinsics.areEqual(str, "feedback_provided")) {
                    z = true;
                }
                ((FeedbackView) feedbackView).setFeedbackProvided(z);
            }
        }

        @Override
        public void onFailure(retrofit2.Call<BaseEntity> call, Throwable th) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "t");
            super.onFailure(call, th);
            BaseView baseView = view;
            if (baseView != null) {
                baseView.hideProgress();
            }
            FeedbackView feedbackView = (FeedbackView) view;
            if (feedbackView != null) {
                ((FeedbackView) feedbackView).setFeedbackProvided(false);
            }
        }
    };

}
