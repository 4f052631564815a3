/*
 * Binds BasePresenter to BoardListView without adding any behaviour of its own.
 */
package app.clicks;

import app.mvp.BasePresenter;

public final class BoardListPresenter extends BasePresenter<BoardListView> {

}
