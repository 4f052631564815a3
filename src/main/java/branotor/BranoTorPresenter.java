/*
 * Asks the server for a child's summaries with the centre id, user id and token from
 * PrefsStore.sharedPreferences, each empty when missing. The request runs on the io scheduler, and
 * its results come back on the main thread to a DispatchHandler and a CallbackAdapter, both given
 * this presenter.
 */
package branotor;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import api.ApiService2;
import app.dispatch.CallbackAdapter;
import app.dispatch.DispatchHandler;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.mvp.BasePresenter;
import network.ApiClient;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.childcare.api.PrefsStore;

public final class BranoTorPresenter extends BasePresenter<BranoTorView> {

    public BranoTorPresenter() {
    }

    @SuppressLint("CheckResult")
    public final void loadSummaries(String s) {
        // A null childId throws here, before progress is shown.
        Intrinsics.checkNotNullParameter(s, "childId");
        BranoTorView developmentalsummaryview = (BranoTorView) view;
        // Progress is shown only when a view is attached, but the request is sent either way.
        if (developmentalsummaryview != null)
            developmentalsummaryview.showProgress();
        ApiService2 apiService2 = new ApiClient().apiService2;
        String token = "";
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
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // The returned Disposable is not kept, so this presenter cannot cancel the request. The
        // first handler gets the result and the second gets errors.
        apiService2.getBranoTor(centreId, s, userId, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchHandler(this), new CallbackAdapter(this));
    }
}
