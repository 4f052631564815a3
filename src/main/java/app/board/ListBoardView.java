/*
 * Screen contract that, beyond BaseView, accepts a list of boards to show.
 */
package app.board;

import app.mvp.BaseView;

import au.com.dortelio.entity.BoardEntity;

import java.util.List;

public interface ListBoardView extends BaseView {

    public void showBoards(List<BoardEntity> objects) ;

}
