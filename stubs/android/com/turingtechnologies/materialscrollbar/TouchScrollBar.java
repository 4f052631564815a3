/*
 * Stand-in for MaterialScrollBar's TouchScrollBar, which the registry does not serve: a
 * MaterialScrollBar that scrolls to wherever along the bar it is touched and fades after a delay.
 * See MaterialScrollBar for the short member names; here A = the bar is faded out,
 * a0 = it still answers touches while faded, U = it fades V ms after the finger lifts, through
 * c0 posted on W.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchScrollBar extends MaterialScrollBar {

    public static final int d0 = 0;

    public boolean A;
    public boolean a0;
    public boolean U = true;
    public int V = 2500;
    public final Handler W = new Handler(Looper.getMainLooper());
    public final Runnable c0 = this::c;

    public TouchScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void b() {
        A = false;
        super.b();
    }

    @Override
    public void c() {
        A = true;
        super.c();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (F) {
            return false;
        }
        if (!m(event) && event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            g();
            if (U) {
                W.removeCallbacks(c0);
                W.postDelayed(c0, V);
            }
        } else if (!(A && !a0)) {
            e(event);
            if (U) {
                W.removeCallbacks(c0);
                b();
            }
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
