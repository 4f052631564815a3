/*
 * Takes a loaded excursion DiaryEntity for ExcursionSignPresenter and, when the presenter still
 * has a view, hides progress before passing the entity to showDiary. With no view attached, the
 * result is dropped.
 */
package dispatch;

import au.com.dortelio.entity.DiaryEntity;

import app.excursion.ExcursionSignPresenter;
import app.excursion.ExcursionSignView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Hands the loaded excursion to the view once progress has stopped.
 */
public final class SuccessConsumer implements Consumer<DiaryEntity> {
    public final ExcursionSignPresenter presenter;

    public SuccessConsumer(ExcursionSignPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(DiaryEntity excursion) {
        ExcursionSignView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showDiary(excursion);
        }
    }
}
