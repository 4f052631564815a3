package app.itemtouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The screen that owns a reorderable list: a touch on an item's handle asks it to start dragging
 * that item.
 */
public interface ItemDragListener {
    void startItemDrag(RecyclerView.ViewHolder holder);
}
