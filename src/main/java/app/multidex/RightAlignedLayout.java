/*
 * Layout strategy that divides the extra space by the item count and moves item edges left by a
 * growing step, keeping the end-anchored item's right edge in place.
 */
package app.multidex;

import android.app.Activity;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.List;

import ads.LayoutStrategy;

import layout.LayoutInfo;
import layout.LayoutItem;
import lifecycle.ActivityLifecycleCallback;

public class RightAlignedLayout implements AppPreferences, ActivityLifecycleCallback, LayoutStrategy {

    public RightAlignedLayout(int i) {}

    @Override
    public void arrange(LayoutInfo info, List<LayoutItem> list) {
        // itemCount must be non-zero. Traced with extra 30 and 3 items: the step is 10; the first
        // non-end item has its right edge moved left 10 and its left edge 20, the next 20 and 30,
        // and the end item keeps its right edge while its left edge moves by the current shift.
        int i = MenuPresenter.getExtraSpace(info) / info.itemCount;
        int shift = i;
        Iterator<LayoutItem> it = list.iterator();
        while (it.hasNext()) {
            Rect rect = it.next().bounds;
            if (rect.right == info.getEnd()) {
                int overflow = info.getEnd() - rect.right;
                rect.left += overflow;
                rect.right = info.getEnd();
            } else {
                rect.right -= shift;
                shift += i;
            }
            rect.left -= shift;
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }
}
