/*
 * Retrofit callback for a submission. It hides progress on the SubmitPresenter's view on every
 * outcome, and on a response it also calls onSubmitted.
 */
package submit;

import au.com.dortelio.entity.BaseEntity;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubmitCallback implements Callback<BaseEntity> {
    public final SubmitPresenter presenter;

    public SubmitCallback(SubmitPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public void onFailure(retrofit2.Call<BaseEntity> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        SubmitView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(retrofit2.Call<BaseEntity> call, Response<BaseEntity> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        SubmitView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        // onSubmitted runs for any response Retrofit delivers, including unsuccessful HTTP status
        // codes, because neither the status nor the body is checked.
        SubmitView view2 = this.presenter.view;
        if (view2 != null) {
            view2.onSubmitted();
        }
    }
}
