/*
 * Loads one month of calendar events for a CalendarView and passes a list of events to an observer
 * for PDF export. loadEvents shows progress, reads the centre id, user id and token from the
 * shared preferences held by PrefsStore, and enqueues a getEvents request. The response body goes
 * through ApiHelper's auth handling. Its data string is then parsed into CalendarEntity items with
 * Gson, progress is hidden and the list is shown. Every view call is guarded, because view can be
 * null when no view is attached.
 */
package calendar;

import android.app.Activity;
import android.content.SharedPreferences;

import api.ApiService;
import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.ResponseBody;
import retrofit2.Response;
import app.mvp.BasePresenter;
import network.ApiCallback;
import network.ApiClient;
import app.childcare.api.ApiHelper;
import app.childcare.api.CalendarEventObserver;
import app.childcare.api.PrefsStore;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class CalendarPresenter extends BasePresenter<CalendarView> {
    /**
     * Emits each event in turn on the computation scheduler and delivers them on the Android main
     * thread to a CalendarEventObserver built with position and activity. The events list must not
     * be null, because fromIterable rejects a null source.
     */
    public final void exportEventsPdf(BaseActivity baseActivity, List<CalendarEntity> events, int position) {
        Observable.fromIterable(events).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CalendarEventObserver(position, baseActivity));
    }

    public final void loadEvents(final Activity activity, int month, int year) {
        CalendarView calendarView = this.view;
        if (calendarView != null) {
            calendarView.showProgress();
        }
        ApiService apiService = new ApiClient().apiService;
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // A missing preferences store and a null stored value both fall back to the empty string,
        // so the request never receives a null argument. The user id and token below follow the
        // same pattern.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        // The month is sent one higher than given, so a caller's month of 0 goes out as "1". Year
        // and month are sent as decimal strings.
        apiService.getEvents(String.valueOf(year),
                String.valueOf(month + 1),
                centreId,
                userId,
                token
        ).enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
                // The superclass handles the failure first, then progress is hidden. No events are
                // shown on failure.
                super.onFailure(call, t);
                CalendarView view = CalendarPresenter.this.view;
                if (view != null) {
                    view.hideProgress();
                }
            }

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
                // The raw body goes to ApiHelper together with the activity, and parsing runs only
                // when ApiHelper calls back. The isAuthorized flag is not consulted here.
                ApiHelper.instance.handleAuthResponse(activity, response.body(), new ApiHelper.ResponseCallback() {
                    @Override
                    public void onResponse(boolean isAuthorized, String data) {
                        List<CalendarEntity> calendarEvents = null;
                        try {
                            // The TypeToken captures the generic list type so that Gson builds
                            // CalendarEntity elements. A null data string also yields null, so
                            // showEvents must accept a null list.
                            calendarEvents = new Gson().fromJson(data, new TypeToken<List<? extends CalendarEntity>>() {
                            }.getType());
                        } catch (Exception ignored) {
                            // unparsable data leaves the list null
                        }
                        // Progress is hidden before the list is delivered, whether or not parsing
                        // succeeded.
                        CalendarView view = CalendarPresenter.this.view;
                        if (view != null) {
                            view.hideProgress();
                        }
                        CalendarView eventsView = CalendarPresenter.this.view;
                        if (eventsView != null) {
                            eventsView.showEvents(calendarEvents);
                        }
                    }
                });
            }
        });
    }
}
