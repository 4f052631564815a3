package media;

import android.view.View;

/**
 * Clicks on the media shown by the media views (thumbnails, grids, pagers): the media item, the
 * view touched and its position. A double tap and a long press do nothing unless overridden.
 */
public interface MediaClickListener {
    void onItemClick(Object item, View view, int position);

    default void onItemDoubleClick(Object item, View view, int position) {
    }

    default void onItemLongClick(Object item, View view, int position) {
    }
}
