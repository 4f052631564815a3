package app.clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.api.BaseListAdapter;
import app.editmedia.CollageAdapter;
import app.listener.OnItemClickListener;
import app.presenter3.EvaluationImageAdapter;
import app.resources.ViewIds;

import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity;
import au.com.dortelio.ui.preview.PreviewActivity;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.woxthebox.draglistview.BoardView;

/**
 * Click listener shared by four kinds of target. The constructor that was used fixes type, and
 * onClick casts target back to that constructor's class, so type and target always match.
 * The copied ExoPlayer playback-speed click of type 3 reaches no public API and is left out (README).
 */
public final class ItemClickListener implements View.OnClickListener {
    // selects which of the click handlers below this listener runs
    public final int type;
    public final Object target;
    public final int position;

    public ItemClickListener(BoardDetailsActivity target, int position) {
        this.type = 0;
        this.target = target;
        this.position = position;
    }

    public ItemClickListener(CollageAdapter target, int position) {
        this.type = 1;
        this.target = target;
        this.position = position;
    }

    public ItemClickListener(EvaluationImageAdapter target, int position) {
        this.type = 2;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                BoardDetailsActivity activity = (BoardDetailsActivity) this.target;
                ((BoardView) activity.findCachedViewById(ViewIds.board_details_board_view))
                        .scrollToColumn(this.position, true);
                break;
            }
            case 1: {
                BaseListAdapter adapter = (CollageAdapter) this.target;
                OnItemClickListener listener = adapter.clickListener;
                if (listener != null) {
                    // The listener gets null as its first argument here, not an item.
                    listener.onItemClick(null, v, this.position);
                }
                break;
            }
            case 2: {
                EvaluationImageAdapter adapter = (EvaluationImageAdapter) this.target;
                Context context = adapter.getContext();
                String mediaUrl = adapter.mediaUrl;
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("intent_preview_media", mediaUrl);
                intent.putExtra("intent_preview_is_local", false);
                intent.putExtra("intent_preview_media_post", this.position);
                context.startActivity(intent);
                break;
            }
        }
    }
}
