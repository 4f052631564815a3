/*
 * Retrofit callback that fetches programs for an EvaluationPresenter's view and shows the first
 * one. A failure only hides progress. A null or empty body shows a null program and then hides
 * progress.
 */
package app.presenter3;

import au.com.dortelio.entity.ProgramEntity;

import app.mvp.BaseView;

import retrofit2.Response;

import java.util.Collection;
import java.util.List;

public final class ProgramCallback implements retrofit2.Callback<List<ProgramEntity>> {
    public final EvaluationPresenter presenter;

    public ProgramCallback(EvaluationPresenter evaluationPresenter) {
        this.presenter = evaluationPresenter;
    }

    @Override
    public void onFailure(retrofit2.Call apiCall, Throwable th) {
        BaseView programDetailView = (ProgramDetailView) this.presenter.view;
        if (programDetailView != null) {
            programDetailView.hideProgress();
        }
    }

    @Override
    public void onResponse(retrofit2.Call apiCall, Response apiResponse) {
        Collection list = (Collection) apiResponse.body();
        if (list == null || list.isEmpty()) {
            ProgramDetailView programDetailView = (ProgramDetailView) this.presenter.view;
            if (programDetailView != null) {
                programDetailView.showProgram(null);
            }
            BaseView programDetailView2 = (ProgramDetailView) this.presenter.view;
            if (programDetailView2 != null) {
                programDetailView2.hideProgress();
                return;
            }
            return;
        }
        // Only element 0 is shown, so a body of three programs displays the first. This branch
        // does not hide progress.
        ProgramDetailView programDetailView3 = (ProgramDetailView) this.presenter.view;
        if (programDetailView3 != null) {
            Object obj = apiResponse.body();
            programDetailView3.showProgram((ProgramEntity) ((List) obj).get(0));
        }
    }
}
