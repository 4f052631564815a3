/*
 * Receives the result of a market load and passes it to the presenter's view. One class serves as
 * both the success and the error handler, and type chooses the branch. Both branches hide progress
 * and then call showMarkets with the refreshing flag given at construction. Success passes the
 * loaded list, and failure passes null.
 */
package app.market.ui;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class MarketCallback implements Consumer {
    // 0 handles loaded markets, any other value handles an error
    public final int type;
    public final boolean refreshing;
    public final MarketListPresenter presenter;

    public MarketCallback(MarketListPresenter presenter, boolean refreshing, int type) {
        this.type = type;
        this.presenter = presenter;
        this.refreshing = refreshing;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        int i = this.type;
        MarketListPresenter marketListPresenter = this.presenter;
        boolean refreshing = this.refreshing;
        if (i == 0) {
            List list = (List) obj;
            // The presenter's view is read again and null-checked before each call, so nothing is
            // shown once no view is attached.
            MarketListView marketListView = (MarketListView) marketListPresenter.view;
            if (marketListView != null) {
                marketListView.hideProgress();
            }
            MarketListView marketListView2 = (MarketListView) marketListPresenter.view;
            if (marketListView2 != null) {
                marketListView2.showMarkets(list, refreshing);
            }
        } else {
            Throwable error = (Throwable) obj;
            MarketListView marketListView3 = (MarketListView) marketListPresenter.view;
            if (marketListView3 != null) {
                marketListView3.hideProgress();
            }
            MarketListView marketListView4 = (MarketListView) marketListPresenter.view;
            if (marketListView4 != null) {
                marketListView4.showMarkets(null, refreshing);
            }
        }
    }
}
