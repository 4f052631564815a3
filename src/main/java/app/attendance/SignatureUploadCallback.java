/*
 * Receives the result of a signature image upload and sends the uploaded media URL as the child's
 * attendance signature. onResult first frees the bitmap, closes the dialog and shows progress. It
 * then builds a JSON object from shared preferences and the constructor arguments, holding token,
 * staff id, centre id and child id. Finally it appends the signature URL and attendance date and
 * enqueues updateChildAttendance with a ResultCallback bound to the activity's presenter. Each
 * preference read falls back to "" when the preferences object or the stored value is missing.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.api.JsonObjectHelper;
import app.api.JsonPairHelper;
import app.childcare.api.PrefsStore;
import app.upload.UploadResultReceiver;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Upload service callback that submits the uploaded signature URL along with attendance data.
 */
public final class SignatureUploadCallback implements UploadResultReceiver.ResultListener {
    public final Bitmap bitmap;
    public final AlertDialog dialog;
    public final AttendanceModeActivity activity;
    public final String childId;
    public final String attendanceDate;

    /**
     * The bitmap is recycled first, so nothing may draw or reuse it once the upload result
     * arrives.
     */
    @Override
    public final void onResult(int resultCode, Bundle resultData) {
        // Clean up bitmap and dialog resources
        bitmap.recycle();
        dialog.dismiss();
        activity.showProgress();

        String centreId = "";

        // Extract uploaded media URL
        String mediaUrl;
        // A missing bundle or media URL key does not stop the request; an empty signature string
        // is sent instead.
        if (resultData == null
                || (mediaUrl = resultData.getString("intent_upload_service_media_url")) == null) {
            mediaUrl = "";
        }

        // The presenter is taken from the activity before the body is built and later receives the
        // update result through ResultCallback.
        AttendancePresenter presenter = activity.getViewModel();
        Intrinsics.checkNotNullParameter(childId, "childId");
        Intrinsics.checkNotNullParameter(mediaUrl, "signature");
        Intrinsics.checkNotNullParameter(attendanceDate, "attendanceDate");

        // Build child signature JSON
        JsonObject attendanceJson = new JsonObject();

        SharedPreferences prefs = PrefsStore.sharedPreferences;
        String token;
        if (prefs == null || (token = prefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        // addStoredProperty stores the token under "Token"; the remaining string arguments only
        // feed its non-null checks.
        AttendanceJson.addStoredProperty(attendanceJson, "Token",
                token, "pref_user_id", "preName", "", "defaultValue");

        prefs = PrefsStore.sharedPreferences;
        String userId;
        if (prefs == null || (userId = prefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        AttendanceJson.addStoredProperty(attendanceJson, "StaffId",
                userId, "pref_centre_id", "preName", "", "defaultValue");

        prefs = PrefsStore.sharedPreferences;
        if (prefs != null) {
            String storedCentreId = prefs.getString("pref_centre_id", "");
            if (storedCentreId != null) {
                centreId = storedCentreId;
            }
        }
        // CentreId is sent as "" when no centre id is stored.
        attendanceJson.addProperty("CentreId", centreId);
        attendanceJson.addProperty("ChildId", childId);

        // The Signature and AttendanceDate pairs go through the helper, and its result is the
        // object that is sent.
        JsonObject params = JsonPairHelper.appendProperties(
                attendanceJson, "Signature", mediaUrl, "AttendanceDate", attendanceDate);

        JsonObjectHelper.addObjectProperty(params, "attendance", attendanceJson)
                .service
                .updateChildAttendance(params)
                .enqueue(new ResultCallback(presenter));
    }

    public SignatureUploadCallback(
            final Bitmap bitmap,
            final AlertDialog dialog,
            final AttendanceModeActivity activity,
            final String childId,
            final String attendanceDate) {
        this.bitmap = bitmap;
        this.dialog = dialog;
        this.activity = activity;
        this.childId = childId;
        this.attendanceDate = attendanceDate;
    }
}
