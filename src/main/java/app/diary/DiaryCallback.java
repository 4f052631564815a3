/*
 * Delivers the outcome of a diary list request to the presenter's view. On a response, the body is
 * shown and then progress is hidden. On a failure, progress is hidden after the base handling.
 * Each step checks the view first, so a detached view gets nothing.
 */
package app.diary;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import network.ApiCallback;

public final class DiaryCallback extends ApiCallback<List<au.com.dortelio.entity.DiaryEntity>> {
    public final DiaryPresenter presenter;

    public DiaryCallback(DiaryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        DiaryView view = (DiaryView) presenter.view;
        if (view != null) view.hideProgress();
    }

    @Override
    public void onResponse(Call call, Response response) {
        DiaryView view = presenter.view;
        if (view != null) {
            view.showDiaries((List) response.body());
        }

        view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
