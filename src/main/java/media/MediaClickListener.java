package media;

import android.view.View;

/**
 * Taps on the media of a post or message (thumbnails, grid cells, pager pages): a tap opens the
 * item, a long press or double tap acts on the whole post (e.g. likes it). item may be null;
 * position is the index of the tapped media.
 */
public interface MediaClickListener {
    void onItemClick(Object item, View view, int position);

    void onItemLongClick(Object item, View view, int position);
}
