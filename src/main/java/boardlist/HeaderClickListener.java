package boardlist;

import android.view.View;

import app.resources.ViewIds;

import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity;

import com.woxthebox.draglistview.BoardView;

/**
 * A tap on a list's header scrolls the board so that list's column is in view.
 */
public final class HeaderClickListener implements View.OnClickListener {
    public final BoardDetailsActivity activity;
    public final int column;

    public HeaderClickListener(BoardDetailsActivity activity, int column) {
        this.activity = activity;
        this.column = column;
    }

    @Override
    public void onClick(View view) {
        ((BoardView) activity.findViewById(ViewIds.board_details_board_view)).scrollToColumn(column, true);
    }
}
