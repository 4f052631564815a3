/*
 * Logs in from the settings screen with an email and password. login shows progress, builds a JSON
 * body from the credentials and the stored centre id, and enqueues it on the auth API. Both
 * callback paths hide progress and pass the user to the view's showUserDetails, or null when the
 * call fails, along with the addAccount flag. The view may be detached by then, so each view call
 * is null-guarded.
 */
package app.settings;

import android.content.SharedPreferences;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

import app.api.NestedJsonHelper;
import app.childcare.api.PrefsStore;
import app.mvp.BasePresenter;
import app.network.ApiCallback;
import app.network.ApiClient2;
import kotlin.jvm.internal.Intrinsics;

public final class LoginPresenter extends BasePresenter<SettingsView> {
    /**
     * addAccount does not shape the request; both callback paths only echo it back to the view.
     */
    public final void login(String email, String password, boolean addAccount) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        SettingsView settingsView = this.view;
        if (settingsView != null) {
            settingsView.showProgress();
        }
        ApiCallback<UserEntity> loginCallBack = new ApiCallback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                SettingsView progressView = LoginPresenter.this.view;
                if (progressView != null) {
                    progressView.hideProgress();
                }
                // A missing body and a network failure both reach showUserDetails as a null user.
                // addAccount is passed through unchanged.
                UserEntity user = response.body();
                if (user != null) {
                    // The typed password is copied onto the returned user before the view receives
                    // it.
                    user.setPassword(password);
                }
                SettingsView resultView = LoginPresenter.this.view;
                if (resultView != null) {
                    resultView.showUserDetails(user, addAccount);
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                SettingsView progressView = LoginPresenter.this.view;
                if (progressView != null) {
                    progressView.hideProgress();
                }
                SettingsView resultView = LoginPresenter.this.view;
                if (resultView != null) {
                    resultView.showUserDetails(null, addAccount);
                }
            }
        };
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(loginCallBack, "callBack");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Email", email);
        jsonObject.addProperty("Password", password);
        // The centre id falls back to an empty string when the preferences are not loaded or hold
        // no value for the key.
        String centreId = "";
        SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
        if (sharedPreferences != null) {
            String storedCentreId = sharedPreferences.getString("pref_centre_id", "");
            if (storedCentreId != null) {
                centreId = storedCentreId;
            }
        }
        // NestedJsonHelper assembles the body from the credentials object, the "CentreId" value
        // and a "user" key. The call runs asynchronously and its result arrives only through
        // loginCallBack.
        new ApiClient2().authApi.login(NestedJsonHelper.buildNestedObject(jsonObject, "CentreId", centreId, "user", jsonObject)).enqueue(loginCallBack);
    }
}
