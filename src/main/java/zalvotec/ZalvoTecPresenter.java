/*
 * Loads a child's injury records from the API and hands them to the attached view. loadInjuries
 * shows progress, reads centre id, user id and token from shared preferences and enqueues an
 * asynchronous request. The callback later passes the response body to the view and hides
 * progress, or on failure only hides progress.
 */
package zalvotec;

import android.content.SharedPreferences;

import au.com.dortelio.entity.InjuryEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.childcare.api.PrefsStore;

import api.ApiService;

import network.ApiCallback;
import network.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class ZalvoTecPresenter extends BasePresenter<InjuryListView> {

    public final void loadInjuries(String childId) {
        BaseView progressView = view;
        if (progressView != null) {
            progressView.showProgress();
        }
        ApiCallback<List<InjuryEntity>> callback = new ApiCallback<List<InjuryEntity>>() {
            @Override
            public void onFailure(Call<List<InjuryEntity>> call, Throwable t) {
                super.onFailure(call, t);
                // The view field is read again when the callback runs, so a view cleared in the
                // meantime is skipped.
                BaseView failedView = ZalvoTecPresenter.this.view;
                if (failedView != null) {
                    failedView.hideProgress();
                }
            }

            @Override
            public void onResponse(Call<List<InjuryEntity>> call, Response<List<InjuryEntity>> response) {
                InjuryListView listView = ZalvoTecPresenter.this.view;
                if (listView != null) {
                    // Retrofit's body() is null for an unsuccessful response, so the view can
                    // receive null here.
                    listView.showInjuries(response.body());
                }
                BaseView loadedView = ZalvoTecPresenter.this.view;
                if (loadedView != null) {
                    loadedView.hideProgress();
                }
            }
        };
        ApiService service = new ApiClient().service;

        // Missing preferences fall back to empty strings
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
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

        // Arguments go in the order centre id, user id, token, child id; enqueue returns at once
        // and the callback runs when the call completes.
        service.getChildZalvoTec(centreId, userId, token, childId)
                .enqueue(callback);
    }
}
