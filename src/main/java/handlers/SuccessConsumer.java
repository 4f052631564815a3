/*
 * Receives the boards list from BoardPresenter's request and, when a view is attached, hides
 * progress and passes the list unchanged to showBoards. With no view, the result is dropped.
 */
package handlers;

import app.board.BoardPresenter;
import app.board.ListBoardView;

import au.com.dortelio.entity.BoardEntity;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * The boards list arrived: progress ends and the boards are shown.
 */
public final class SuccessConsumer implements Consumer<List<BoardEntity>> {
    public final BoardPresenter presenter;

    public SuccessConsumer(BoardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<BoardEntity> boards) {
        ListBoardView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showBoards(boards);
        }
    }
}
