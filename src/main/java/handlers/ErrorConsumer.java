/*
 * Handles a failed board list request. When BoardPresenter still has a view, progress is hidden
 * and the throwable's message goes to showError.
 */
package handlers;

import app.board.BoardPresenter;
import app.board.ListBoardView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Loading the boards failed: progress ends and the error is shown.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public final BoardPresenter presenter;

    public ErrorConsumer(BoardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        ListBoardView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            // getMessage() can be null, and it is passed on unchanged.
            view.showError(error.getMessage());
        }
    }
}
