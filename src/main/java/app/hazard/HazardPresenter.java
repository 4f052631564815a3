/*
 * Fetches the hazard list for the stored centre and user. loadHazards shows progress if a view is
 * attached, then calls the API with the centre id, user id and token read from shared preferences.
 * The request runs on the IO scheduler and its results arrive on the main thread. Results go to
 * DispatchHandler and errors to CallbackAdapter, both of which are built around this presenter.
 */
package app.hazard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.mvp.BasePresenter;

import app.childcare.api.PrefsStore;
import app.dispatch.CallbackAdapter;
import app.dispatch.DispatchHandler;

import app.network.ApiClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class HazardPresenter extends BasePresenter<HazardView> {

    /**
     * The Disposable returned by subscribe is not kept, and this annotation silences the lint
     * check about that.
     */
    @SuppressLint("CheckResult")
    public final void loadHazards() {
        if (view != null) {
            view.showProgress();
        }
        new ApiClient().apiService
            .getHazards(readPreference("pref_centre_id"),
                readPreference("pref_user_id"),
                readPreference("pref_user_tkn"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DispatchHandler(this), new CallbackAdapter(this));
    }

    // Reads a stored string, falling back to "" when preferences or the value are missing.
    private static String readPreference(final String key) {
        final SharedPreferences preferences = PrefsStore.sharedPreferences;
        String value;
        if (preferences == null || (value = preferences.getString(key, "")) == null) {
            value = "";
        }
        return value;
    }
}
