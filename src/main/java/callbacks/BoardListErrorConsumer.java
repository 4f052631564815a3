/*
 * The error is reported to the view the presenter holds at that moment: progress is hidden before
 * the throwable's message is shown, and that message may be null. With no view attached, the error
 * is dropped.
 */
package callbacks;

import app.clicks.BoardListPresenter;
import app.clicks.BoardListView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Loading a board failed: progress ends and the error is shown.
 */
public final class BoardListErrorConsumer implements Consumer<Throwable> {
    public final BoardListPresenter presenter;

    public BoardListErrorConsumer(BoardListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        BoardListView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showError(error.getMessage());
        }
    }
}
