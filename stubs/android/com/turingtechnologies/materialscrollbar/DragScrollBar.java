/*
 * Stand-in for MaterialScrollBar's DragScrollBar, which the registry does not serve: a
 * MaterialScrollBar that scrolls only while its handle is dragged. See MaterialScrollBar for the
 * short member names; here W = a drag is in progress, V = where on the handle the drag started
 * (from its centre), U = that offset eased towards the raw one near the bottom, J = the helper
 * relating the bar to its handle.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DragScrollBar extends MaterialScrollBar {

    public static final int a0 = 0;

    public boolean W;
    public float V;
    public float U;
    public final ScrollHelper J = new ScrollHelper(this);

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A drag may start only on the handle. */
    @Override
    public boolean m(MotionEvent event) {
        return super.m(event) && event.getY() >= handle.getY() && event.getY() <= handle.getY() + handle.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (F) {
            return false;
        }
        boolean onHandle = m(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN && !onHandle) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            W = true;
            float offset = event.getY() - handle.getY();
            V = offset - handle.getHeight() / 2f;
            float travel = Math.max(1f, J.track.getHeight() - J.track.handle.getHeight());
            float fraction = handle.getY() / travel;
            U = V * (1f - fraction) + offset * fraction;
        }
        if ((event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) && W) {
            e(event);
            b();
        } else {
            g();
            W = false;
            c();
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
