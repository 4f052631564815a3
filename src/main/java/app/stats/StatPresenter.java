/*
 * Loads stats for the stored centre and user and shows them on the attached StatView. loadStats
 * shows progress, reads three values from PrefsStore's shared preferences and enqueues getStats.
 * The callback hides progress and, on a response, passes the body to showStat. Each view access
 * checks for null again, because the view may be detached by then.
 */
package app.stats;

import android.content.SharedPreferences;

import api.StaffApi;

import app.childcare.api.PrefsStore;
import retrofit2.Call;
import retrofit2.Response;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.network.ApiCallback;
import app.network.ApiClient2;

import au.com.dortelio.entity.StatEntity;

import kotlin.Unit;

public final class StatPresenter extends BasePresenter<StatView> {

    public StatPresenter() {}

    public final Unit loadStats() {
        StatView view = this.view;
        if (view != null) {
            view.showProgress();
        }
        StaffApi api = new ApiClient2().service;
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // A missing preferences store and a null stored value both fall back to an empty string,
        // so getStats never receives null arguments.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        String token = "";
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // enqueue returns at once and runs the request asynchronously, so loadStats returns Unit
        // before either callback fires.
        api.getStats(centreId, userId, token).enqueue(new ApiCallback<StatEntity>() {

            @Override
            public void onFailure(Call<StatEntity> call, Throwable th) {
                super.onFailure(call, th);
                BaseView view = StatPresenter.this.view;
                if (view != null) {
                    view.hideProgress();
                }
            }

            @Override
            public void onResponse(Call<StatEntity> call, Response<StatEntity> response) {
                final BaseView baseView = StatPresenter.this.view;
                if (baseView != null) {
                    baseView.hideProgress();
                }

                StatView view = StatPresenter.this.view;
                if (view != null) {
                    // The body is passed as it is; Retrofit gives null for an unsuccessful HTTP
                    // status, so showStat must cope with null.
                    view.showStat(response.body());
                }
            }
        });
        return Unit.INSTANCE;
    }
}
