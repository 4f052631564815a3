/*
 * Contract for driving per-position list state: selection (single items, ranges, all, or cleared),
 * visibility, activation, enabled state, progress, collapsing, scrolling, removal and clicks.
 */
package app.view.selection;

public interface ItemSelectionListener {
    void setSelectedItems(int[] positions);

    void setItemSelected(int position, boolean selected);

    void setRangeSelected(int start, int end, boolean selected);

    void selectAll();

    void clearSelection();

    int getSelectionState(int position);

    void setItemVisible(int position, boolean visible);

    void collapseAll();

    void setItemActivated(int position, boolean activated);

    void setItemEnabled(int position, boolean enabled);

    void scrollToItem(int position);

    void setItemProgress(int position, float progress);

    void removeItem(int position);

    void onItemClicked(int position);
}
