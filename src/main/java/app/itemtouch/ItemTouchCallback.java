/*
 * Turns ItemTouchHelper's drag events into calls on the adapter. onMove passes the two adapter
 * positions to onItemMove, and its answer tells the helper whether the move happened. After the
 * drop, clearView calls onItemClear with the row's final position. Rows that implement
 * ItemViewHolder are marked while selected for a drag and unmarked when cleared.
 */
package app.itemtouch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for an ItemTouchAdapter: drags start from the owner's startItemDrag (not from a
 * long press), rows move in every direction in a grid and up and down in a list, and nothing is
 * swiped away.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchAdapter adapter;

    public ItemTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A grid lays rows out in two dimensions, so a drag may also go sideways, while a linear
        // list only needs up and down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are zero, so together with isItemViewSwipeEnabled returning false, onSwiped
        // has nothing to handle.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // In the idle state the helper passes no dragged row, so only an active state marks the
        // holder, and clearView removes the mark.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).showSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).hideSelected();
        }
        // Runs after the base clearView has reset the row. If the row left the adapter in the
        // meantime, the position is RecyclerView.NO_POSITION (-1), and onItemClear receives it
        // unchanged.
        adapter.onItemClear(viewHolder.getAdapterPosition());
    }
}
