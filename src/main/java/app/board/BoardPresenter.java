package app.board;

import app.mvp.BasePresenter;

/**
 * Presenter for ListBoardView; all behaviour is inherited from BasePresenter.
 */
public final class BoardPresenter extends BasePresenter<ListBoardView> {



}
