package callbacks;

import app.clicks.BoardListPresenter;
import app.clicks.BoardListView;

import au.com.dortelio.entity.BoardEntity;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A board arrived with its lists (cards): progress ends and the view lays out one column per list.
 */
public final class BoardListLoadedConsumer implements Consumer<BoardEntity> {
    public final BoardListPresenter presenter;

    public BoardListLoadedConsumer(BoardListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(BoardEntity board) {
        BoardListView view = presenter.view;
        if (view == null) {
            return;
        }
        view.hideProgress();
        List<BoardEntity> lists = board.getCards();
        view.showBoardList(lists != null ? lists : new ArrayList<BoardEntity>(), board);
    }
}
