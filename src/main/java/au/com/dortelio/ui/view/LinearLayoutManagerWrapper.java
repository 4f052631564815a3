/*
 * A LinearLayoutManager that reports no support for predictive item animations, so RecyclerView
 * runs simple item animations; layout is otherwise unchanged.
 */
package au.com.dortelio.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class LinearLayoutManagerWrapper extends LinearLayoutManager {
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

}
