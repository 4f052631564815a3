/*
 * Runs after the signature upload service reports back. It takes the uploaded URL, builds an
 * attendance JSON from the saved session values, the entity chosen in the constructor and the
 * comment, and posts it. Whatever the outcome, the activity's progress is hidden and a message is
 * shown; the list reloads only when the server confirms.
 */
package upcomingdays;

import android.os.Bundle;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;

import app.childcare.api.UserPrefs;
import app.upload.UploadResultReceiver;

import com.google.gson.JsonObject;

import java.util.Objects;

import network.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs after the not-attending signature upload on the upcoming days screen. On success it records
 * the day as not attending, with the comment and the signature, and reloads the list.
 */
public final class UpcomingDaysUploadCallback implements UploadResultReceiver.ResultListener {
    public final UpcomingDaysActivity activity;

    /**
     * Provides the child, room and attendance date of the day being marked.
     */
    public final ReportEntity entity;

    public final String comment;

    public UpcomingDaysUploadCallback(UpcomingDaysActivity activity, ReportEntity entity, String comment) {
        this.activity = activity;
        this.entity = entity;
        this.comment = comment;
    }

    @Override
    public void onResult(int resultCode, Bundle bundle) {
        // Only a null bundle counts as a failed upload.
        if (bundle == null) {
            activity.showMessage(R.string.injury_report_media_fails);
            activity.hideProgress();
            return;
        }
        // The URL may be absent even when a bundle arrives; the Signature property below turns
        // that case into an empty string.
        String signatureUrl = bundle.getString("intent_upload_service_media_url");
        JsonObject attendance = new JsonObject();
        attendance.addProperty("StaffId", UserPrefs.getUserId());
        attendance.addProperty("Token", UserPrefs.getUserToken());
        attendance.addProperty("CentreId", UserPrefs.getCentreId());
        attendance.addProperty("ChildId", entity.getChildId());
        attendance.addProperty("RoomId", entity.getRoomId());
        attendance.addProperty("AttendanceDate", entity.getAttendanceDate());
        attendance.addProperty("Comments", comment);
        attendance.addProperty("Signature", signatureUrl == null ? "" : signatureUrl);
        // SignInParent is filled with the signed-in user's username.
        attendance.addProperty("SignInParent", UserPrefs.getUsername());
        JsonObject body = new JsonObject();
        // The server reads these fields nested inside an "attendance" object, not at the top level
        // of the body.
        body.add("attendance", attendance);
        // enqueue returns at once, and onResponse or onFailure runs later, so the progress shown
        // by the activity stays visible until one of them is called.
        new api.ApiClient().service.setQuasaDex(body).enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                activity.hideProgress();
                // Success requires that exact result string; a null body, a null result or any
                // other value all lead to the failure message. Objects.equals makes a null result
                // compare as unequal rather than throwing.
                if (response.body() != null && Objects.equals(response.body().getResult(), "nonattendance_recorded")) {
                    activity.showMessage(R.string.msg_not_attendance_success_staff);
                    // onRefresh reloads the list, so the day appears with its new status.
                    activity.onRefresh();
                } else {
                    activity.showMessage(R.string.err_not_attendance_fails);
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                // The base class handles the failure first, and after that the screen is told.
                super.onFailure(call, t);
                activity.hideProgress();
                activity.showMessage(R.string.err_not_attendance_fails);
            }
        });
    }
}
