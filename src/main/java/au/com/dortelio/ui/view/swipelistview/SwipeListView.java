package au.com.dortelio.ui.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The report lists' RecyclerView whose rows can be slid aside to show their actions. swipeMode
 * says which way rows may slide (0 none, 1 both ways); closeOpenedItems slides every row back.
 */
public class SwipeListView extends RecyclerView {
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;

    public int swipeMode = SWIPE_MODE_BOTH;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    /**
     * Puts every visible row back in place.
     */
    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            for (int j = 0; row instanceof android.view.ViewGroup && j < ((android.view.ViewGroup) row).getChildCount(); j++) {
                ((android.view.ViewGroup) row).getChildAt(j).setTranslationX(0f);
            }
            row.setTranslationX(0f);
        }
    }
}
