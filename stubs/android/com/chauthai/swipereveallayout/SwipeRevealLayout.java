/*
 * Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which the registry does not
 * serve. Written from the app's caller: a layout of two children, the secondary one (first child,
 * e.g. a delete button) behind the main one (last child). Swiping the main view to the left
 * reveals the secondary view; swiping back, or close(), hides it. setLockDrag(true) stops the
 * swipe.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private boolean lockDrag;
    private boolean open;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * None of the library's XML attributes, such as dragEdge, mode or flingVelocity, are read
     * here. The drag edge is fixed, so the main view only ever slides left to reveal a secondary
     * view on the right.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return !lockDrag && child == mainView();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return Math.max(-revealWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return revealWidth();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                boolean reveal = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > revealWidth() / 2);
                settle(reveal);
            }
        });
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void open(boolean animation) {
        move(true, animation);
    }

    public void close(boolean animation) {
        move(false, animation);
    }

    private void move(boolean reveal, boolean animation) {
        View main = mainView();
        if (main == null) {
            return;
        }
        if (animation) {
            settle(reveal);
        } else {
            open = reveal;
            main.offsetLeftAndRight((reveal ? -revealWidth() : 0) - main.getLeft());
        }
    }

    private void settle(boolean reveal) {
        View main = mainView();
        open = reveal;
        if (dragHelper.smoothSlideViewTo(main, reveal ? -revealWidth() : 0, main.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private View mainView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() >= 2) {
            // the secondary view sits at the right edge, behind the main view
            View secondary = getChildAt(0);
            int width = right - left;
            secondary.layout(width - secondary.getMeasuredWidth(), secondary.getTop(), width, secondary.getBottom());
            View main = mainView();
            main.offsetLeftAndRight((open ? -revealWidth() : 0) - main.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !lockDrag && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
