package media;

import android.view.View;

/**
 * Taps on one item of a media strip (thumbnails, grid or pager): item is the bound object when
 * there is one, view the tapped view and position the item's index in the comma-separated media
 * list. Long and double taps are optional, so a listener that ignores them need not declare them.
 */
public interface MediaClickListener {

    void onItemClick(Object item, View view, int position);

    default void onItemLongClick(Object item, View view, int position) {
    }

    default void onItemDoubleClick(Object item, View view, int position) {
    }
}
