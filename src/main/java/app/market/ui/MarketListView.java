/*
 * Screen contract through which the presenter delivers loaded market listings.
 */
package app.market.ui;

import app.mvp.BaseView;

import au.com.dortelio.entity.MarketEntity;

import java.util.List;

public interface MarketListView extends BaseView {

    void showMarkets(List<MarketEntity> listEntities, boolean isLoadMore);
}
