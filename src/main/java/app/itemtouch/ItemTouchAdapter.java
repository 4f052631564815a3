package app.itemtouch;

/**
 * A list adapter whose items can be dragged to a new place: onItemMove moves the item (and says
 * whether the move was taken), onItemClear follows the drop.
 */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemClear(int position);
}
