/*
 * Requests a page of market listings and sends the outcome to the attached view through
 * MarketCallback.
 */
package app.market.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;


import api.ApiService2;

import app.board.FactoryHelper;
import app.childcare.api.PrefsStore;
import app.mvp.BasePresenter;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class MarketListPresenter extends BasePresenter<MarketListView> {
    @SuppressLint("CheckResult")
    public final void loadMarkets(boolean refreshing, String filter, int page) {
        ApiService2 create = FactoryHelper.create(filter, "filter").apiService;
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String stringPref;
        if (userPrefs == null || (stringPref = userPrefs.getString("pref_user_id", "")) == null) {
            stringPref = "";
        }
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String stringPref2;
        if (tokenPrefs == null || (stringPref2 = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            stringPref2 = "";
        }
        create.getMarkets(stringPref, stringPref2, filter, 20, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MarketCallback(this, refreshing, 0), new MarketCallback(this, refreshing, 1));
    }

    // Falls back to the default arguments selected by the bit mask
    public static void loadMarkets$default(MarketListPresenter marketListPresenter, boolean refreshing, String filter, int page, int mask) {
        // Bit 1 resets refreshing to false and bit 4 resets page to 0, while filter always passes
        // through, so mask 5 means loadMarkets(false, filter, 0).
        if ((mask & 1) != 0) {
            refreshing = false;
        }
        marketListPresenter.loadMarkets(refreshing, filter, (mask & 4) != 0 ? 0 : page);
    }
}
