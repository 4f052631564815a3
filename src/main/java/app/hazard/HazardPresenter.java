package app.hazard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.mvp.BasePresenter;

import app.childcare.api.PrefsStore;
import app.dispatch.CallbackAdapter;
import app.dispatch.DispatchHandler;

import app.network.ApiClient;

public final class HazardPresenter extends BasePresenter<HazardView> {

    /**
     * Shows progress if a view is attached, then requests hazards using the stored centre id, user
     * id and token. Results go to DispatchHandler and CallbackAdapter.
     */
    @SuppressLint("CheckResult")
    public final void loadHazards() {
        if (mView != null) {
            mView.showProgress();
        }
        new ApiClient().apiService
            .getHazards(readPreference("pref_centre_id"),
                readPreference("pref_user_id"),
                readPreference("pref_user_tkn"))
            .n(fm.a_2.a)
            .k(pl.b_2.a())
            .l(new DispatchHandler(this), new CallbackAdapter(this), vl.a_2.c);
    }

    // Reads a stored string, falling back to "" when preferences or the value are missing.
    private static String readPreference(final String key) {
        final SharedPreferences preferences = PrefsStore.preferences;
        String value;
        if (preferences == null || (value = preferences.getString(key, "")) == null) {
            value = "";
        }
        return value;
    }
}
