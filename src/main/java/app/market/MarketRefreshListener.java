/*
 * On swipe-to-refresh, asks the activity's presenter to reload both the market item and its
 * comments for the stored id. The two requests run independently, so their results can arrive in
 * either order.
 */
package app.market;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity;

public final class MarketRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MarketItemDetailActivity activity;
    public final String itemId;

    public MarketRefreshListener(MarketItemDetailActivity activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public final void onRefresh() {
        BaseViewModelActivity screen = (BaseViewModelActivity)this.activity;
        String itemId = this.itemId;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screen, "this$0");
        ((MarketPresenter)screen.getViewModel()).loadMarketItem(itemId);
        ((MarketPresenter)screen.getViewModel()).loadComments(itemId);
    }
}
