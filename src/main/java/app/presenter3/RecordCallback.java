/*
 * Retrofit callback for an EvaluationPresenter request that returns a BaseEntity. Both outcomes
 * hide the view's progress, and a response also shows the recorded message.
 */
package app.presenter3;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import app.mvp.BaseView;

import retrofit2.Response;

public final class RecordCallback implements retrofit2.Callback<BaseEntity> {
    public final EvaluationPresenter presenter;

    public RecordCallback(EvaluationPresenter evaluationPresenter) {
        this.presenter = evaluationPresenter;
    }

    @Override
    public void onFailure(retrofit2.Call<BaseEntity> apiCall, Throwable th) {
        BaseView programDetailView = (ProgramDetailView) this.presenter.view;
        if (programDetailView != null) {
            programDetailView.hideProgress();
        }
    }

    /**
     * The message is shown without reading the status or the body. Retrofit calls onResponse for
     * every HTTP response it receives, error statuses included.
     */
    @Override
    public void onResponse(retrofit2.Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        BaseView programDetailView = (ProgramDetailView) this.presenter.view;
        if (programDetailView != null) {
            programDetailView.hideProgress();
        }
        BaseView programDetailView2 = (ProgramDetailView) this.presenter.view;
        if (programDetailView2 != null) {
            programDetailView2.showMessage(R.string.recorded);
        }
    }
}
