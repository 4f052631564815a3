package app.board;

import app.mvp.BasePresenter;

/**
 * Presenter for BoardView2; all behaviour is inherited from BasePresenter.
 */
public final class BoardPresenter extends BasePresenter<BoardView2> {



}
