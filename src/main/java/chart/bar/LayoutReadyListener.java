/*
 * One-shot global-layout listener that reports the view's height or width, depending on the
 * useHeight flag, to a bar position callback once layout has given the view a real size.
 */
package chart.bar;

import android.view.View;
import android.view.ViewTreeObserver;

import au.com.dortelio.ui.view.barchart.BarChart;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BarChart.OnBarPositionListener callback;
    public final boolean useHeight;
    public final View view;

    public LayoutReadyListener(View view, boolean useHeight, BarChart.OnBarPositionListener callback) {
        this.view = view;
        this.useHeight = useHeight;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first because global layout fires on every layout pass, so
        // the callback runs only once.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this.useHeight) {
            this.callback.onBarPosition(this.view.getHeight());
        } else {
            this.callback.onBarPosition(this.view.getWidth());
        }
    }
}
