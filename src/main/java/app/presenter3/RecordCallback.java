package app.presenter3;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import app.mvp.BaseView;

import go.z_2;

/**
 * Callback for a record request. The response body is never read.
 */
public final class RecordCallback implements go.d_2<BaseEntity> {
    public final EvaluationPresenter presenter;

    public RecordCallback(EvaluationPresenter evaluationPresenter) {
        this.presenter = evaluationPresenter;
    }

    @Override
    public void a(go.b_2<BaseEntity> apiCall, Throwable th) {
        BaseView programDetailView = (ProgramDetailView) this.presenter.view;
        if (programDetailView != null) {
            programDetailView.hideProgress();
        }
    }

    @Override
    public void b(go.b_2<BaseEntity> apiCall, z_2<BaseEntity> apiResponse) {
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
