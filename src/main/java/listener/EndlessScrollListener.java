/*
 * RecyclerView scroll listener that turns vertical movement into callbacks. onScrolled reports
 * upward scrolls and reaching the top, and it reports downward scrolls and the need for another
 * page. onScrollStateChanged reports the list coming to rest. Only onLoadMore must be implemented.
 */
package listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Scroll listener for paged lists: onLoadMore when the last item comes into view while scrolling
 * down, and the direction callbacks on every scroll.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public abstract void onLoadMore();

    public void onScrollUp() {
    }

    public void onScrollDown() {
    }

    public void onScrollTop() {
    }

    public void onScrollIdle() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy < 0) {
            onScrollUp();
            // canScrollVertically(-1) is false once nothing is left above, so onScrollTop fires on
            // the upward move that reaches the top.
            if (!recyclerView.canScrollVertically(-1)) {
                onScrollTop();
            }
            return;
        }
        // A zero dy, as after a layout pass with no movement, triggers neither direction nor
        // paging.
        if (dy == 0) {
            return;
        }
        onScrollDown();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest one is used.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        // Fires when the final item is visible, for example position 19 of 20 items. It fires
        // again on each further downward scroll while the end stays in view.
        if (manager != null && last >= 0 && last >= manager.getItemCount() - 1) {
            onLoadMore();
        }
    }
}
