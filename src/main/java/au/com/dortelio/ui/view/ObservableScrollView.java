/*
 * A NestedScrollView that notifies the listener set through setScrollViewListener each time a
 * scroll change leaves the bottom of its last child exactly at the bottom of the visible area.
 * With no listener set, scrolling notifies nobody.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class ObservableScrollView extends NestedScrollView {
    public ScrollViewListener scrollListener;

    public interface ScrollViewListener {
        void onScrolledToBottom(ObservableScrollView scrollView);
    }

    public ObservableScrollView(Context context) {
        super(context);
        Intrinsics.checkNotNull(context);
        new LinkedHashMap();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
        new LinkedHashMap();
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNull(context);
        new LinkedHashMap();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(getChildCount() - 1);
        // Example: child bottom 2000, height 800 and scrollY 1200 give 0, so the listener fires;
        // any other value, positive or negative, does not.
        int distanceToEnd = view.getBottom() - (getHeight() + getScrollY());
        if (scrollListener != null
                && distanceToEnd == 0) {
            Intrinsics.checkNotNull(scrollListener);
            scrollListener.onScrolledToBottom(this);
        }
    }

    public final void setScrollViewListener(ScrollViewListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }
}
