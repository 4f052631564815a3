/*
 * Presenter for a single calendar event screen: it adds an event to the device calendar, posts an
 * RSVP and fetches one event by id, reporting results through the attached CalendarEventView. Each
 * network call is enqueued asynchronously on a fresh ApiClient. Each callback re-reads the
 * presenter's view field and skips UI work when it is null, so a detached view simply receives
 * nothing. User identity comes from UserPrefs for the RSVP and from the PrefsStore preferences for
 * the event lookup.
 */
package app.calendarevent;

import android.content.Context;
import android.content.SharedPreferences;

import api.ApiService;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.smartplayel.R;

import app.norrotia.JsonWrapUtil;

import com.google.gson.JsonObject;

import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.Objects;

import app.mvp.BasePresenter;

import network.ApiCallback;
import network.ApiClient;

public final class CalendarEventPresenter extends BasePresenter<CalendarEventView> {
    public final void addToCalendar(Context context, CalendarEntity calendar) {
        // The confirmation message is shown before the calendar insert runs, and only when a view
        // is attached; the insert itself runs regardless.
        CalendarEventView calendarView = (CalendarEventView) this.view;
        if (calendarView != null) {
            calendarView.showMessage((int) R.string.msg_event_added);
        }
        AppUtils.INSTANCE.addEventToCalendar(context, calendar);
    }

    /**
     * attending is sent as given; a noOfTickets of zero or less omits NumbersAttending entirely,
     * so 0 and -1 both produce a body without it, while 3 sends NumbersAttending 3.
     */
    public final void sendRsvp(String attending, String eventId, int noOfTickets) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Id", UserPrefs.getUserId());
        jsonObject.addProperty("Firstname", UserPrefs.getFirstName());
        jsonObject.addProperty("Surname", UserPrefs.getSurname());
        jsonObject.addProperty("Token", UserPrefs.getUserToken());
        jsonObject.addProperty("Attending", attending);
        jsonObject.addProperty("CentreId", UserPrefs.getCentreId());
        jsonObject.addProperty("EventId", eventId);
        if (noOfTickets > 0) {
            jsonObject.addProperty("NumbersAttending", (Number) Integer.valueOf(noOfTickets));
        }
        // The fields are nested one level down under "parent", giving {"parent": {"Id": ...,
        // "EventId": ...}}.
        JsonObject jsonObject2 = JsonWrapUtil.wrap("parent", jsonObject);
        new ApiClient().service.rsvpEvent(jsonObject2).enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                // The base ApiCallback handling runs first, before the view is told the RSVP
                // failed.
                super.onFailure(call, t);
                CalendarEventView calendarView = CalendarEventPresenter.this.view;
                if (calendarView != null) {
                    calendarView.showRsvpStatus(false);
                }
            }

            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                CalendarEventView calendarView = CalendarEventPresenter.this.view;
                if (calendarView != null) {
                    BaseEntity baseEntity = (BaseEntity) response.body();
                    // Success needs both a parsed body and a result exactly equal to "rsvp"; a
                    // null body, which Retrofit gives for unsuccessful responses, or any other
                    // result reports false.
                    calendarView.showRsvpStatus(baseEntity != null && Objects.equals(baseEntity.getResult(), "rsvp"));
                }
            }
        });
    }

    public final void loadCalendarEvents(String eventId) {
        ApiService apiService = new ApiClient().service;
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // Each preference lookup falls back to an empty string when the store is not initialised
        // or the stored value is null, so the request is still sent with blank values rather than
        // throwing.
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
        // The raw ApiCallback is cast through the raw Callback type to fit the typed call, so the
        // overrides below receive unchecked Call and Response objects.
        apiService.getEventById(centreId, userId, token, eventId).enqueue((Callback<List<CalendarEntity>>) (Callback) new ApiCallback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                CalendarEventView calendarView = CalendarEventPresenter.this.view;
                if (calendarView != null) {
                    calendarView.hideProgress();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                CalendarEventView calendarView = CalendarEventPresenter.this.view;
                if (calendarView != null) {
                    // Progress is hidden on both paths; on success the body is passed on unchecked
                    // and is null when the response was not successful.
                    calendarView.hideProgress();
                }
                CalendarEventView eventView = CalendarEventPresenter.this.view;
                if (eventView != null) {
                    eventView.showEvents((List) response.body());
                }
            }
        });
    }
}
