/*
 * Returns a copy of a rect slid left, with its width kept, so that its left edge does not exceed
 * the given left.
 */
package app.multidex;

import android.graphics.Rect;

public class LeftClipRect implements ChildIdComparator {
    @Override
    public Rect clip(int left, int right, Rect rect) {
        Rect clipped = new Rect(rect);
        int currentLeft = clipped.left;
        if (currentLeft > left) {
            clipped.right -= currentLeft - left;
            clipped.left = left;
        }
        return clipped;
    }
}
