/*
 * Works as a RecyclerView item-touch and scroll listener. ACTION_DOWN records the touched row and
 * wires its click handlers, a move past the touch slop takes the gesture over, and onTouchEvent
 * drags the front view and settles it open or shut on release. openedStates holds one flag per
 * adapter position; closing rows and the opened-row exception to the swipe mode both read it.
 * Scrolling closes the opened rows and holds new swipes.
 */
package app.view.selection;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.quasadex.DispatchClickListener;
import app.tasks.DispatchRunnable;
import app.timepicker.ClickDispatcher;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;

/**
 * The touch handling of a SwipeListView: a horizontal drag slides a row's front view aside to show
 * the view behind it. A tap on the front view reports the row to the list's ItemSelectionListener
 * (DispatchClickListener kind 20), a tap on the back view removes it (ClickDispatcher kind 13), and a
 * long press swipes the row open or goes to handleLongClick (ItemLongClickListener). While the list
 * scrolls, busy holds swipes back until DispatchRunnable kind 10 clears it.
 */
public class SwipeListFragment extends RecyclerView.OnScrollListener implements RecyclerView.OnItemTouchListener {
    /**
     * Values for swipeMode: NONE ignores drags, RIGHT and LEFT allow only that direction unless
     * the row is already opened, BOTH allows either.
     */
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    public final SwipeListView listView;
    public LinearLayoutManager layoutManager;
    public int frontViewId;
    public int backViewId;
    public int swipeMode = SWIPE_MODE_BOTH;
    public int swipeAction = 0;
    public boolean swipeOnLongClick = false;
    public boolean busy = false;
    /**
     * Adapter position of the row under the last ACTION_DOWN; -1 until a row is touched.
     */
    public int selectedPosition = -1;
    public final List<Boolean> openedStates = new ArrayList<>();

    /**
     * Distance in pixels a drag must exceed to count as a swipe, scaled for the device.
     */
    private final int touchSlop;
    /**
     * Gesture state: where the finger went down, the front view's translation when the swipe
     * began, and the touched row's front view.
     */
    private float downX;
    private float startTranslation;
    private View frontView;
    private boolean swiping;

    public SwipeListFragment(SwipeListView listView, int frontViewId, int backViewId) {
        this.listView = listView;
        this.frontViewId = frontViewId;
        this.backViewId = backViewId;
        this.touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    /** Keeps one opened flag per adapter row. */
    public void resetItems() {
        // Every flag restarts closed; with no adapter the list is left empty.
        openedStates.clear();
        RecyclerView.Adapter<?> adapter = listView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            openedStates.add(Boolean.FALSE);
        }
    }

    /**
     * Positions outside the list, including -1, count as closed instead of throwing.
     */
    private boolean isOpened(int position) {
        return position >= 0 && position < openedStates.size() && openedStates.get(position).booleanValue();
    }

    /**
     * Grows the list with closed flags so a position past its end can be set; for position 5 on a
     * list of 3, three flags are appended first.
     */
    private void setOpened(int position, boolean opened) {
        while (openedStates.size() <= position) {
            openedStates.add(Boolean.FALSE);
        }
        openedStates.set(position, Boolean.valueOf(opened));
    }

    /**
     * How far an opened row slides: the back view's width once laid out, else half the front
     * view's width; a 240 px back view opens by 240, a missing one on a 600 px front by 300.
     */
    private int openOffset(View front) {
        View back = rowPart((View) front.getParent(), backViewId, false);
        return back != null && back.getWidth() > 0 ? back.getWidth() : front.getWidth() / 2;
    }

    /** Slides the row's front view open or shut; toRight moves it to the right. */
    public void swipeItem(View front, boolean open, boolean toRight, int position) {
        // Closing always returns the front to 0; the direction only sets the sign of the open
        // offset.
        int offset = open ? openOffset(front) : 0;
        front.animate().translationX(toRight ? offset : -offset).setDuration(200L).start();
        setOpened(position, open);
        // Opening reports setItemSelected and closing reports setItemVisible, each with the
        // direction.
        if (listView.itemSelectionListener != null) {
            if (open) {
                listView.itemSelectionListener.setItemSelected(position, toRight);
            } else {
                listView.itemSelectionListener.setItemVisible(position, toRight);
            }
        }
    }

    public void handleLongClick(int position) {
        if (listView.itemSelectionListener != null) {
            listView.itemSelectionListener.setItemActivated(position, true);
        }
    }

    /**
     * Only attached rows are animated shut, each back toward its own side as read from the sign of
     * its translation.
     */
    public void closeOpenedItems() {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            int position = listView.getChildAdapterPosition(child);
            View front = rowPart(child, frontViewId, true);
            if (front != null && isOpened(position)) {
                swipeItem(front, false, front.getTranslationX() > 0, position);
            }
        }
        // Flags of rows scrolled off screen are cleared too, without animation.
        for (int i = 0; i < openedStates.size(); i++) {
            openedStates.set(i, Boolean.FALSE);
        }
    }

    /**
     * Without set ids, a row whose children overlap (not a LinearLayout) has its last child as the
     * front view and its first child as the back view.
     */
    private View rowPart(View row, int id, boolean front) {
        // A set id wins and the row is searched for it.
        if (id != 0) {
            return row.findViewById(id);
        }
        if (row instanceof ViewGroup && !(row instanceof LinearLayout) && ((ViewGroup) row).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(front ? group.getChildCount() - 1 : 0);
        }
        // A LinearLayout or a row with fewer than two children yields no part.
        return null;
    }

    /**
     * Runs on each ACTION_DOWN, so the listeners always carry the touched row's position.
     */
    private void bindRow(View child, final int position) {
        frontView = rowPart(child, frontViewId, true);
        // The first front view found by child order that has an id fixes frontViewId for every
        // later row.
        if (frontView != null && frontViewId == 0 && frontView.getId() != View.NO_ID) {
            frontViewId = frontView.getId();
        }
        // Rows keep the click handling their adapter gave them unless the list has a listener.
        if (listView.itemSelectionListener == null) {
            return;
        }
        if (frontView != null) {
            frontView.setOnClickListener(new DispatchClickListener(this));
            frontView.setOnLongClickListener(new ItemLongClickListener(this, position));
        }
        View back = rowPart(child, backViewId, false);
        if (back != null) {
            back.setOnClickListener(new ClickDispatcher(this));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                swiping = false;
                frontView = null;
                downX = e.getX();
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    selectedPosition = rv.getChildAdapterPosition(child);
                    bindRow(child, selectedPosition);
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // No drag while busy after a scroll, with swiping off, or when the touched row has
                // no front view.
                if (busy || swipeMode == SWIPE_MODE_NONE || frontView == null) {
                    return false;
                }
                float dx = e.getX() - downX;
                // An opened row may always be dragged, even against the swipe mode, so it can be
                // closed.
                boolean allowed = swipeMode == SWIPE_MODE_BOTH
                        || (swipeMode == SWIPE_MODE_RIGHT && dx > 0)
                        || (swipeMode == SWIPE_MODE_LEFT && dx < 0)
                        || isOpened(selectedPosition);
                if (allowed && Math.abs(dx) > touchSlop) {
                    swiping = true;
                    startTranslation = frontView.getTranslationX();
                    // Returning true routes the rest of the gesture to onTouchEvent, and the
                    // parent is asked to stop intercepting it.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!swiping || frontView == null) {
            return;
        }
        // Translation follows the finger from where the swipe began: a row opened at -240 and
        // dragged 100 px right sits at -140.
        float translation = startTranslation + e.getX() - downX;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                frontView.setTranslationX(translation);
                if (listView.itemSelectionListener != null) {
                    listView.itemSelectionListener.setItemProgress(selectedPosition, translation);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half of the back view's width the row opens; otherwise it slides shut.
                boolean open = Math.abs(translation) > openOffset(frontView) / 2f;
                // The sign of the final translation picks the side the row stays on.
                swipeItem(frontView, open, translation > 0, selectedPosition);
                swiping = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // On idle, swipes stay held back until the delayed runnable runs 500 ms later.
            recyclerView.postDelayed(new DispatchRunnable(this), 500L);
        } else {
            // Any state other than idle holds swipes and closes the opened rows.
            busy = true;
            closeOpenedItems();
        }
    }
}
