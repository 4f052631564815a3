package au.com.dortelio.ui.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose rows can be swiped to the left to uncover the actions behind them. A row is a
 * ViewGroup whose first child is the back (the actions) and whose last child is the front, drawn
 * over it. Swiping is off (SWIPE_MODE_NONE) until setSwipeMode turns it on; one row is open at a
 * time, and closeOpenedItems slides it back.
 */
public class SwipeListView extends RecyclerView {
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_LEFT = 1;

    private int swipeMode = SWIPE_MODE_NONE;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private View touchedFront;
    private float startTranslation;
    private View openedFront;

    public SwipeListView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
        if (swipeMode == SWIPE_MODE_NONE) {
            closeOpenedItems();
        }
    }

    public int getSwipeMode() {
        return swipeMode;
    }

    public void closeOpenedItems() {
        if (openedFront != null) {
            openedFront.animate().translationX(0f).start();
            openedFront = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (swipeMode == SWIPE_MODE_NONE) {
            return super.onInterceptTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                swiping = false;
                touchedFront = frontOf(findChildViewUnder(downX, downY));
                if (openedFront != null && openedFront != touchedFront) {
                    closeOpenedItems();
                }
                startTranslation = touchedFront != null ? touchedFront.getTranslationX() : 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                float dy = e.getY() - downY;
                if (touchedFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!swiping || touchedFront == null) {
            return super.onTouchEvent(e);
        }
        float reveal = backWidth(touchedFront);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float translation = Math.max(-reveal, Math.min(0f, startTranslation + e.getX() - downX));
                touchedFront.setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half of the back's width the row stays open, otherwise it slides shut.
                boolean open = -touchedFront.getTranslationX() > reveal / 2f;
                touchedFront.animate().translationX(open ? -reveal : 0f).start();
                openedFront = open ? touchedFront : null;
                swiping = false;
                touchedFront = null;
                return true;
            default:
                return true;
        }
    }

    @Nullable
    private static View frontOf(@Nullable View row) {
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
            return null;
        }
        ViewGroup group = (ViewGroup) row;
        return group.getChildAt(group.getChildCount() - 1);
    }

    private static float backWidth(View front) {
        ViewGroup row = (ViewGroup) front.getParent();
        View back = row.getChildAt(0);
        return back.getWidth() > 0 ? back.getWidth() : row.getWidth() / 4f;
    }
}
