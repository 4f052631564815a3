/*
 * Presenter that marks a notification read on the server. It reads the user id, token and centre
 * id from shared preferences, each falling back to an empty string. It then builds the JSON body
 * and sends it through the Rx service, reporting back to the view by row position.
 */
package app.notification.list;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import app.api.NestedJsonHelper;
import app.childcare.api.PrefsStore;
import app.dispatch.CallbackAdapter;
import app.mvp.BasePresenter;
import app.network.ApiClient;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class NotificationListPresenter extends BasePresenter<NotificationListView> {

    /**
     * The Disposable returned by subscribe is discarded, hence the CheckResult suppression. The
     * request is not cancelled with the screen, and the success callback checks the view for null.
     */
    @SuppressLint("CheckResult")
    public final void markNotificationRead(String id, int position) {
        var object = new JsonObject();
        object.addProperty("Id", id);
        String centreId = "";
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        object.addProperty("UserId", userId);
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        object.addProperty("Token", token);
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        if (centrePrefs != null) {
            String storedCentreId = centrePrefs.getString("pref_centre_id", "");
            if (storedCentreId != null) {
                centreId = storedCentreId;
            }
        }
        // In RxJava the place of subscribeOn in the chain does not matter, so the request runs on
        // the io scheduler while results arrive on the main thread; errors go to CallbackAdapter.
        var finalObject = NestedJsonHelper.buildNestedObject(object, "CentreId",
            centreId, "notification", object);
        (new ApiClient()).rxService.updateNotification(finalObject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new NotificationCallback(this, position, 1), new CallbackAdapter(this));
    }
}
