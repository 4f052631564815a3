/*
 * Receives the outcome of a signature media upload and turns it into a record-attendance request.
 * It reads the uploaded media URL from the bundle and builds a JSON body from the entity, the
 * comment and the logged-in user's preferences. NestedJsonHelper wraps that body, and the request
 * is enqueued with a BaseEntityCallback bound to the activity's presenter, which later hides
 * progress and shows the result message. A null bundle shows the media failure message and stops.
 */
package app.upcoming;

import android.os.Bundle;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;

import com.google.gson.JsonObject;

import java.util.Objects;

import app.childcare.api.UserPrefs;
import app.api.NestedJsonHelper;
import network.ApiClient;
import app.upload.UploadResultReceiver;

public final class SignatureUploadCallback implements UploadResultReceiver.ResultListener {
    public final UpcomingDaysActivity activity;
    public final ReportEntity entity;
    public final String comment;


    @Override
    public void onResult(int i, Bundle bundle) {
        // The result code i is not checked; only a missing bundle counts as a failed upload.
        if (bundle == null) {
            this.activity.showMessage(R.string.injury_report_media_fails);
            this.activity.hideProgress();
            return;
        }
        String str;
        String string = bundle.getString("intent_upload_service_media_url");
        if (string == null) {
            // A missing URL still sends the request, with an empty Signature property.
            str = "";
        } else {
            str = string;
        }
        UpcomingDaysActivity upcomingDaysActivity = this.activity;
        String childId = this.entity.getChildId();
        // requireNonNull throws NullPointerException before any request is built if the entity
        // lacks a child id, a room id or an attendance date.
        Objects.requireNonNull(childId);
        String roomId = this.entity.getRoomId();
        Objects.requireNonNull(roomId);
        String comment = this.comment;
        String attendanceDate = this.entity.getAttendanceDate();
        Objects.requireNonNull(attendanceDate);
        // getViewModel must return an UpcomingDaysPresenter, or this cast throws
        // ClassCastException.
        UpcomingDaysPresenter presenter = (UpcomingDaysPresenter) upcomingDaysActivity.getViewModel();
        BaseEntityCallback callback = new BaseEntityCallback(presenter);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Token", UserPrefs.getUserToken());
        jsonObject.addProperty("ChildId", childId);
        jsonObject.addProperty("Comments", comment);
        jsonObject.addProperty("RoomId", roomId);
        jsonObject.addProperty("SignInParentId", UserPrefs.getUserId());
        jsonObject.addProperty("AttendanceDate", attendanceDate);
        jsonObject.addProperty("Signature", str);
        JsonObject request = NestedJsonHelper.wrap(jsonObject, "SignInParent", UserPrefs.getUsername(), "attendance", jsonObject);
        // A new ApiClient is created for each request. The call is asynchronous, and progress
        // stays visible until BaseEntityCallback receives a response.
        new ApiClient().service.recordAttendance(request).enqueue(callback);
    }

    public SignatureUploadCallback(UpcomingDaysActivity upcomingDaysActivity, ReportEntity reportEntity, String str) {
        this.activity = upcomingDaysActivity;
        this.entity = reportEntity;
        this.comment = str;
    }
}
