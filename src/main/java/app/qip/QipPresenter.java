/*
 * Builds the QIP fetch request from values saved in the shared preferences store. The server's
 * reply goes to whichever QipView is attached to the presenter when it arrives, and a failure only
 * hides that view's progress.
 */
package app.qip;

import android.content.SharedPreferences;

import api.ApiService;
import au.com.dortelio.entity.QipEntity;

import app.childcare.api.PrefsStore;
import app.mvp.BasePresenter;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.Unit;

import network.ApiCallback;
import network.ApiClient;

public final class QipPresenter extends BasePresenter<QipView> {
    /**
     * Starts an asynchronous qip fetch and returns Unit.INSTANCE at once. Results reach the QipView
     * through the callback.
     */
    public final Unit loadQip() {
        ApiService apiService = new ApiClient().service;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_centre_id", "preName");
        String str = "";
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "defaultValue");
        SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
        String str3;
        // Each preference falls back to "" when the store is unset or holds no value, so the
        // request is still sent, with empty strings.
        if (sharedPreferences == null || (str3 = sharedPreferences.getString("pref_centre_id", "")) == null) {
            str3 = "";
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_user_id", "preName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "defaultValue");
        SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
        String userId;
        if (sharedPreferences2 == null || (userId = sharedPreferences2.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_user_tkn", "preName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "defaultValue");
        SharedPreferences sharedPreferences3 = PrefsStore.sharedPreferences;
        if (sharedPreferences3 != null) {
            String token = sharedPreferences3.getString("pref_user_tkn", "");
            if (token != null) {
                str = token;
            }
        }
        // Arguments go in the order centre id, user id, token.
        apiService.getQip(str3, userId, str).enqueue(new ApiCallback<QipEntity>() {
            @Override
            public void onFailure(Call<QipEntity> call, Throwable t) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
                // The base callback's failure handling runs first, then progress is hidden.
                super.onFailure(call, t);
                QipView qipView = (QipView)QipPresenter.this.view;
                if (qipView != null) {
                    qipView.hideProgress();
                }
            }

            @Override
            public void onResponse(Call<QipEntity> call, Response<QipEntity> apiResponse) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
                QipView qipView = (QipView)QipPresenter.this.view;
                if (qipView != null) {
                    // Retrofit gives a null body for error responses, and it is passed on as is,
                    // so showQip receives null then. Progress is not hidden on this path.
                    qipView.showQip(apiResponse.body());
                }
            }
        });
        return Unit.INSTANCE;
    }
}
