/*
 * Fetches a single library item with its reviews and hands the result to the view. loadReviews
 * reads the user id, token and centre id from shared preferences, each falling back to an empty
 * string. It runs the request on the io scheduler and delivers on the Android main thread. Success
 * goes to ReviewsConsumer with the caller's isRefresh flag, and failure goes to ErrorConsumer,
 * which hides the progress indicator.
 */
package library;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.mvp.BasePresenter;

import app.board.FactoryHelper;

import api.ApiService2;

import app.childcare.api.PrefsStore;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class LibraryDetailPresenter extends BasePresenter<LibraryDetailView> {
    @SuppressLint("CheckResult")
    public final void loadReviews(String itemId, boolean isRefresh) {
        // The service is built on each call from the item id.
        ApiService2 apiService = FactoryHelper.create(itemId, "itemId").apiService;
        SharedPreferences userPreferences = PrefsStore.sharedPreferences;
        String userId = userPreferences != null ? userPreferences.getString("pref_user_id",
                "") : "";
        if (userId == null)
            userId = "";
        SharedPreferences tokenPreferences = PrefsStore.sharedPreferences;
        String apiToken = tokenPreferences != null ? tokenPreferences.getString("pref_user_tkn",
                "") : "";
        if (apiToken == null)
            apiToken = "";
        SharedPreferences centrePreferences = PrefsStore.sharedPreferences;
        String centreId = centrePreferences != null ? centrePreferences.getString(
                "pref_centre_id", "") : "";
        if (centreId == null)
            centreId = "";
        apiService.getLibraryItem(userId, apiToken, centreId, itemId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ReviewsConsumer(this, isRefresh), new ErrorConsumer(this, 1));
    }
}
