/*
 * Loads a market item and its comments for an item id. Both requests send the stored user id and
 * token, using an empty string when preferences are unavailable or hold no value. Each request
 * runs on the io scheduler and delivers on the main thread. Results go to the success and error
 * consumers, with type 0 for comments and type 1 for the market item.
 */
package app.market;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.mvp.BasePresenter;

import api.ApiService2;

import app.api.ApiClient;

import app.board.FactoryHelper;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.childcare.api.PrefsStore;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class MarketPresenter extends BasePresenter<app.market.CommentView> {
    @SuppressLint({"CheckResult"})
    public final void loadComments(String id) {
        ApiService2 service = new ApiClient().service;
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs != null) {
            userId = userPrefs.getString("pref_user_id", "");
            if (userId == null) {
                userId = "";
            }
        } else {
            userId = "";
        }

        String token;
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        if (tokenPrefs != null) {
            token = tokenPrefs.getString("pref_user_tkn", "");
            if (token == null) {
                token = "";
            }
        } else {
            token = "";
        }

        // subscribeOn puts the network call on an io thread; observeOn moves the consumers onto
        // the main thread so they can touch views.
        service.getComments(id, userId, token, 100, 0).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new MarketSuccessConsumer(this, 0), new MarketErrorConsumer(this,
                        0));
    }

    @SuppressLint({"CheckResult"})
    public final void loadMarketItem(String id) {
        ApiService2 service = FactoryHelper.createApiClient(id, "itemId").service;
        // The token starts empty and is replaced only by a non-null stored value, giving the same
        // result as the comment load.
        String token = "";
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs != null) {
            userId = userPrefs.getString("pref_user_id", "");
            if (userId == null) {
                userId = "";
            }
        } else {
            userId = "";
        }

        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }

        // Type 1 sends the item list to the success consumer, which shows its first entry.
        service.getMarketItems(userId, token, id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new MarketSuccessConsumer(this,
                1), new MarketErrorConsumer(this, 1));
    }
}
