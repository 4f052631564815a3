/*
 * Stand-in for MaterialScrollBar (com.turingtechnologies.materialscrollbar), which the registry
 * does not serve. Written from the app's callers: a vertical bar at the right edge of its parent
 * that follows the RecyclerView beside it (the first RecyclerView among its siblings); the user
 * touches or drags it to scroll the list, and an optional AlphabetIndicator shows the character
 * of the row reached. TouchScrollBar and DragScrollBar differ in where a touch may start.
 *
 * Several members keep the short names the app's code reaches them by:
 * F = touch handling switched off, m(event) = whether a touch may start there,
 * e(event) = scroll to the touched height, b() = show the bar, g() = the touch ended,
 * c() = hide the bar, h(position) = move the handle to a list row.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MaterialScrollBar extends RelativeLayout {

    /** Touches are not handled while this is set. */
    public boolean F;
    public final Handle handle;
    protected RecyclerView recyclerView;
    private AlphabetIndicator indicator;

    protected MaterialScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handle = new Handle(context, Color.GRAY);
        LayoutParams params = new LayoutParams((int) (8 * density), (int) (48 * density));
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(handle, params);
    }

    /** The indicator shows the list adapter's character for the row at the handle. */
    public void setIndicator(AlphabetIndicator indicator, boolean addSpaceSide) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        LayoutParams params = new LayoutParams(indicator.getLayoutParams());
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = addSpaceSide ? (int) (16 * getResources().getDisplayMetrics().density) : 0;
        addView(indicator, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (recyclerView == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                if (sibling instanceof RecyclerView) {
                    recyclerView = (RecyclerView) sibling;
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                            followList();
                        }
                    });
                    break;
                }
            }
        }
    }

    /** The fraction of the list scrolled, 0 at the top and 1 at the bottom. */
    private float listFraction() {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return range <= 0 ? 0f : recyclerView.computeVerticalScrollOffset() / (float) range;
    }

    private void followList() {
        if (recyclerView != null) {
            placeHandle(listFraction());
        }
    }

    private void placeHandle(float fraction) {
        float travel = getHeight() - handle.getHeight();
        handle.setY(Math.max(0f, Math.min(1f, fraction)) * travel);
        if (indicator != null) {
            indicator.setY(Math.max(0f, handle.getY() + handle.getHeight() / 2f - indicator.getHeight() / 2f));
        }
    }

    public boolean m(MotionEvent event) {
        return event.getX() >= getWidth() - Math.max(handle.getWidth() * 3, 1);
    }

    public void e(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        float travel = Math.max(1f, getHeight() - handle.getHeight());
        float fraction = Math.max(0f, Math.min(1f, (event.getY() - handle.getHeight() / 2f) / travel));
        int count = recyclerView.getAdapter().getItemCount();
        int position = Math.min(count - 1, (int) (fraction * count));
        if (position < 0) {
            return;
        }
        scrollListTo(position);
        placeHandle(fraction);
        if (indicator != null && recyclerView.getAdapter() instanceof INameableAdapter) {
            indicator.setCharacter(((INameableAdapter) recyclerView.getAdapter()).getCharacterForElement(position));
            indicator.setVisibility(VISIBLE);
        }
    }

    private void scrollListTo(int position) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public void h(int position) {
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 1) {
            placeHandle(position / (float) (recyclerView.getAdapter().getItemCount() - 1));
        }
    }

    public void b() {
        setAlpha(1f);
    }

    public void g() {
        if (indicator != null) {
            indicator.setVisibility(INVISIBLE);
        }
    }

    public void c() {
        animate().alpha(0.3f).setDuration(300).start();
    }
}
