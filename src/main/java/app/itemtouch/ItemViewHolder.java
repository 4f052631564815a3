package app.itemtouch;

/**
 * A list row that shows when it is being dragged.
 */
public interface ItemViewHolder {
    void showSelected();

    void hideSelected();
}
