/*
 * Calls a presenter makes to show loading, the boards with a selection, and results of list
 * updates.
 */
package app.clicks;

import app.mvp.BaseView;

import au.com.dortelio.entity.BoardEntity;

import java.util.List;

public interface BoardListView extends BaseView {
    void setLoading(boolean loading);

    void showBoardList(List<BoardEntity> boards, BoardEntity selectedBoard);

    void onListUpdated(int position, String listName, boolean success);
}
