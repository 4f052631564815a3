/*
 * Click listener whose onClick has no effect; the shared INSTANCE can be attached wherever a tap
 * should be swallowed.
 */
package app.calvotor;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    public NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
        int i = SleepReportAdapter.SleepReportHolder.ITEM_TYPE;
    }
}
