package app.diary;

import go.b_2;
import go.z_2;

import java.util.List;

import network.ApiCallback;

/**
 * Same flow as UserCallback: shows the diaries and then hides progress, while failures only hide
 * progress.
 */
public final class DiaryCallback extends ApiCallback {
    public final DiaryPresenter presenter;

    public DiaryCallback(DiaryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(b_2 call, Throwable t) {
        // The base failure handling runs before progress is cleared.
        super.a(call, t);
        DiaryView view = (DiaryView) presenter.view;
        if (view != null) view.hideProgress();
    }

    @Override
    public void b(b_2 call, z_2 response) {
        DiaryView view = presenter.view;
        if (view != null) {
            // The response body is passed on as the diary list without a type check.
            view.showDiaries((List) response.b);
        }

        view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
