/*
 * On a swipe to refresh, stops the spinner and reloads the summaries for the stored child.
 */
package branotor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.ui.branotor.list.BranoTorActivity;

import kotlin.jvm.internal.Intrinsics;
import app.resources.ViewIds;

public final class BranoTorRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BranoTorActivity activity;
    public final String childId;

    @Override
    public final void onRefresh() {
        final BranoTorActivity this$0 = this.activity;
        String str = this.childId;
        int i = BranoTorActivity.NO_POSITION;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ((SwipeRefreshLayout) this$0.findCachedViewById(ViewIds.dev_summary_refresh_layout)).setRefreshing(false);
        this$0.getViewModel().loadSummaries(str);
    }

    public BranoTorRefreshListener(BranoTorActivity devSummaryActivity, String str) {
        this.activity = devSummaryActivity;
        this.childId = str;
    }
}
