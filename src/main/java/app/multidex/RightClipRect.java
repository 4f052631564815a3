/*
 * Returns a copy of a rect slid right, with its width kept, so that its right edge is at least the
 * given right; for example, 10..40 with right 60 becomes 30..60.
 */
package app.multidex;

import android.graphics.Rect;

public class RightClipRect implements ChildIdComparator {
    @Override
    public Rect clip(int left, int right, Rect rect) {
        Rect clipped = new Rect(rect);
        int currentRight = clipped.right;
        if (currentRight < right) {
            clipped.left = (right - currentRight) + clipped.left;
            clipped.right = right;
        }
        return clipped;
    }
}
