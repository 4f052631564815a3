package au.com.dortelio.ui.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.view.selection.ItemSelectionListener;
import app.view.selection.SwipeListFragment;
import listener.EndlessScrollListener;

/**
 * A RecyclerView whose rows slide aside to show a view behind them (the row's front view has an id
 * ending in view_front, the one behind is its sibling). The touch handling is SwipeListFragment.
 */
public class SwipeListView extends RecyclerView {
    public ItemSelectionListener itemSelectionListener;
    public final SwipeListFragment touchListener;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchListener = new SwipeListFragment(this, 0, 0);
        addOnItemTouchListener(touchListener);
        addOnScrollListener(touchListener);
    }

    public void setFrontAndBackViews(int frontViewId, int backViewId) {
        touchListener.frontViewId = frontViewId;
        touchListener.backViewId = backViewId;
    }

    public void setItemSelectionListener(ItemSelectionListener listener) {
        itemSelectionListener = listener;
    }

    /** 0: no swipe, 1: both ways, 2: to the right, 3: to the left. */
    public void setSwipeMode(int swipeMode) {
        touchListener.swipeMode = swipeMode;
    }

    /** The list asks the listener for the next page when its last row comes into view. */
    public void setEndlessScrollListener(EndlessScrollListener listener) {
        addOnScrollListener(listener);
    }

    public void setSwipeOpenOnLongPress(boolean swipeOnLongClick) {
        touchListener.swipeOnLongClick = swipeOnLongClick;
    }

    public void closeOpenedItems() {
        touchListener.closeOpenedItems();
    }

    public void resetSwipe() {
        touchListener.closeOpenedItems();
        touchListener.resetItems();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        touchListener.layoutManager = layout instanceof LinearLayoutManager ? (LinearLayoutManager) layout : null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        touchListener.resetItems();
    }
}
