/*
 * Receives the result of a media upload. If a URL came back, it is sent to the media API as the
 * user's picture, together with the stored user id, token and user type. The URL is first written
 * into the urls array, and that same array is later passed to MultiCallback along with the
 * presenter and activity, which handles the API reply, while errors go to CallbackDispatcher. A
 * missing or empty URL instead reports a failed auth result to the presenter's view.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;

import au.com.dortelio.mvvm.base.BaseActivity;

import com.google.gson.JsonObject;

import app.api.JsonPairHelper;
import app.attendance.AttendanceJson;
import app.attendance.JsonParams;
import app.childcare.api.PrefsStore;
import app.casual.MultiCallback;
import app.network.ApiClient2;
import app.presenter3.CallbackDispatcher;
import app.upload.UploadResultReceiver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class MediaUploadCallback implements UploadResultReceiver.ResultListener {
    public final LoginPresenter presenter;
    public final String[] urls;
    public final BaseActivity activity;

    public MediaUploadCallback(LoginPresenter loginPresenter, String[] strArr, BaseActivity baseActivity) {
        this.presenter = loginPresenter;
        this.urls = strArr;
        this.activity = baseActivity;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onResult(int i, Bundle bundle) {
        // The result code i is never read; success is judged only by the URL in the bundle, and a
        // null bundle counts as failure.
        String str = null;
        if (bundle != null) {
            str = bundle.getString("intent_upload_service_media_url");
        }
        if (str == null || str.length() == 0) {
            SettingsView settingsView = this.presenter.view;
            if (settingsView != null) {
                settingsView.showAuthResult(false, "", "");
            }
        } else {
            // Slot 0 of the array given at construction is overwritten, so MultiCallback, which
            // gets the same array object, sees the uploaded URL. An empty array would throw here.
            this.urls[0] = str;
            JsonObject createParams = JsonParams.createParams("pref_user_id", "preName", "", "defaultValue");
            SharedPreferences userIdPrefs = PrefsStore.sharedPreferences;
            String userId;
            // Each stored value falls back to an empty string when the preferences are not loaded
            // or the key is absent.
            if (userIdPrefs == null || (userId = userIdPrefs.getString("pref_user_id", "")) == null) {
                userId = "";
            }
            AttendanceJson.addStoredProperty(createParams, "Id", userId, "pref_user_tkn", "preName", "", "defaultValue");
            SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
            String token;
            if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
                token = "";
            }
            AttendanceJson.addStoredProperty(createParams, "Token", token, "pref_user_type", "preName", "", "defaultValue");
            String userType = "";
            SharedPreferences userTypePrefs = PrefsStore.sharedPreferences;
            if (userTypePrefs != null) {
                String storedUserType = userTypePrefs.getString("pref_user_type", "");
                if (storedUserType != null) {
                    userType = storedUserType;
                }
            }
            // The user type and the new picture URL are added to the params object, which is then
            // also nested under "user" in the body.
            JsonObject body = JsonPairHelper.appendProperties(createParams, "UserType", userType, "Picture", str);
            body.add("user", createParams);
            // The upload is subscribed on the IO scheduler and its results are observed on the
            // Android main thread. The returned Disposable is not kept, hence the CheckResult
            // suppression.
            new ApiClient2().mediaApi.upload(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiCallback(this.urls, this.presenter, this.activity), new CallbackDispatcher(this.presenter));
        }
    }
}
