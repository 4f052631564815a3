/*
 * Builds an attendance update request from the stored staff, token and centre values plus the
 * chosen room, date and children, and sends it through the API service. The outcome goes back to
 * the view through setUpdated, and the progress indicator is shown before the call and hidden in
 * both callbacks. CheckInOutCallback is a separate callback that passes a response body straight
 * to showResult. All callbacks read the presenter's view field again when they run, because it may
 * be null by the time the response arrives.
 */
package app.attendance2;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.childcare.api.PrefsStore;
import app.mvp.BasePresenter;
import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressLint("CheckResult")
public final class AttendancePresenter extends BasePresenter<AttendanceView> {

    /**
     * room must be non-null because its id and name are read directly; a null childList still
     * sends the request, with empty ChildrenIds and AttendanceIds arrays.
     */
    public final void updateAttendance(List<UserEntity> childList,
                                       RoomEntity room,
                                       String date) {
        // The view is shown progress first; the matching hideProgress happens only in onResponse
        // or onFailure.
        AttendanceView view = this.view;
        if (view != null) {
            view.showProgress();
        }

        JsonObject jsonObject = new JsonObject();
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String staffId;
        // Whether the preference store is missing or getString gives null, the property is filled
        // with an empty string, so the JSON never carries a null StaffId.
        if (userPrefs == null || (staffId = userPrefs.getString("pref_user_id", "")) == null) {
            staffId = "";
        }
        jsonObject.addProperty("StaffId", staffId);
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        jsonObject.addProperty("Token", token);
        jsonObject.addProperty("AttendanceDate", date);
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        jsonObject.addProperty("CentreId", centreId);
        jsonObject.addProperty("RoomId", room.getId());
        jsonObject.addProperty("Room", room.getRoomName());

        // The two lists stay parallel by index, so entry i of AttendanceIds belongs to entry i of
        // ChildrenIds. For example, children a with info P and b with null info give ChildrenIds
        // [a, b] and AttendanceIds [P, ""].
        List<String> idList = new ArrayList<>();
        List<String> atdList = new ArrayList<>();
        if (childList != null) {
            for (UserEntity item : childList) {
                atdList.add(item.getInfo() != null
                        ? item.getInfo() : "");
                idList.add(item.getId());
            }
        }
        JsonElement childrenList = new Gson().toJsonTree(idList);
        jsonObject.add("ChildrenIds", childrenList);

        JsonElement attendanceList = new Gson().toJsonTree(atdList);
        jsonObject.add("AttendanceIds", attendanceList);

        // The payload is nested under an attendance key instead of being sent as the top-level
        // object.
        JsonObject request = new JsonObject();
        request.add("attendance", jsonObject);

        // enqueue runs the request asynchronously, and the callbacks fire later.
        getHttp().updateAttendanceRecord(request).enqueue(
                new ApiCallback<BaseEntity>() {
                    @Override
                    public void onResponse(Call<BaseEntity> call,
                                           Response<BaseEntity> response) {
                        AttendanceView view = AttendancePresenter.this.view;
                        if (view != null) {
                            BaseEntity body = response.body();
                            // updated is true only when the body's result equals
                            // attendance_updated; a null body or any other result gives false.
                            view.setUpdated(Objects.equals(
                                    body == null ? null : body.getResult()
                                    , "attendance_updated"));
                        }

                        AttendanceView view1 = AttendancePresenter.this.view;
                        if (view1 != null) {
                            view1.hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity> call,
                                          Throwable t) {
                        // The base ApiCallback failure handling runs first; hiding progress
                        // afterwards keeps the indicator from staying on after a network error.
                        super.onFailure(call, t);
                        AttendanceView view = AttendancePresenter.this.view;
                        if (view != null) {
                            view.hideProgress();
                        }
                    }
                });
    }

    /**
     * Callback for check-in/out responses: the body, possibly null, is handed to showResult
     * without checking its result string, and progress is then hidden.
     */
    public final class CheckInOutCallback
            extends ApiCallback<BaseEntity> {

        @Override
        public void onResponse(Call<BaseEntity> call,
                               Response<BaseEntity> response) {
            AttendanceView view = AttendancePresenter.this.view;
            if (view != null) {
                view.showResult(response.body());
            }

            AttendanceView view1 = AttendancePresenter.this.view;
            if (view1 != null) {
                view1.hideProgress();
            }
        }

        @Override
        public void onFailure(Call<BaseEntity> call,
                              Throwable t) {
            super.onFailure(call, t);
            AttendanceView view = AttendancePresenter.this.view;
            if (view != null) {
                view.hideProgress();
            }
        }
    }

    // The service that this presenter's requests go through.
    public final api.ApiService getHttp() {
        // Each call constructs a new ApiClient and returns its service.
        return new app.network.ApiClient().service;
    }
}
