/*
 * Applies a fixed-size flag, a layout manager and a divider decoration to a recycler view in a
 * single call.
 */
package app.ui.misc;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.DividerItemDecoration;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

public final class RecyclerViewSetup {
    /**
     * Each call adds one more decoration, so calling it twice on the same view draws two dividers.
     */
    public static void setupRecyclerView(
        RecyclerView recyclerView,
        boolean hasFixedSize,
        LinearLayoutManagerWrapper layoutManager,
        BaseActivity activity,
        int divider
    ) {
        recyclerView.setHasFixedSize(hasFixedSize);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, divider));
    }
}
