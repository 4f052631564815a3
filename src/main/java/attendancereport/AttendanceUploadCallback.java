/*
 * Runs after a signature media upload finishes. It reads the uploaded media URL from the result
 * bundle and sends a SignInParent attendance request, whose reply goes to AttendanceMarkCallback.
 * The request combines the stored ReportEntity fields and comment with the token, user id and
 * centre id from UserPrefs. A null bundle instead shows a media failure on the activity and hides
 * its progress. On the request path, progress stays visible until AttendanceMarkCallback hides it.
 */
package attendancereport;

import android.os.Bundle;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.childrenattendances.ChildrenAttendancesActivity;

import app.childcare.api.UserPrefs;
import app.upload.UploadResultReceiver;
import app.api.NestedJsonHelper;
import app.api.ApiClient;

import com.google.gson.JsonObject;

public final class AttendanceUploadCallback implements UploadResultReceiver.ResultListener {
    public final ChildrenAttendancesActivity activity;

    public final ReportEntity entity;

    public final String comment;

    @Override
    public void onResult(final int resultCode, final Bundle bundle) {
        handleUpload: {
            // resultCode is never checked, so only a missing bundle takes the failure path.
            if (bundle == null) {
                break handleUpload;
            }
            String signatureUrl;
            // A missing URL is sent as an empty Signature instead of failing the upload.
            if ((signatureUrl = bundle.getString("intent_upload_service_media_url")) == null) {
                signatureUrl = "";
            }
            final ChildrenAttendancesActivity activity = this.activity;
            final ReportEntity entity = this.entity;
            final String childId = entity.getChildId();
            // Child id, room id and attendance date must be set on the entity. A null one throws
            // here, before any request is built.
            kotlin.jvm.internal.Intrinsics.checkNotNull(childId);
            final String roomId = entity.getRoomId();
            kotlin.jvm.internal.Intrinsics.checkNotNull(roomId);
            final String comment = this.comment;
            final String attendanceDate = entity.getAttendanceDate();
            kotlin.jvm.internal.Intrinsics.checkNotNull(attendanceDate);
            final BaseViewModelActivity baseActivity = activity;
            // The activity's presenter is cast to ReportPresenter so the reply callback can reach
            // its view.
            final ReportPresenter presenter = (ReportPresenter) baseActivity.getPresenter();
            final AttendanceMarkCallback callback = new AttendanceMarkCallback(presenter);
            final JsonObject body = new JsonObject();
            body.addProperty("Token", UserPrefs.getUserToken());
            body.addProperty("ChildId", childId);
            body.addProperty("Comments", comment);
            body.addProperty("RoomId", roomId);
            body.addProperty("SignInParentId", UserPrefs.getUserId());
            body.addProperty("AttendanceDate", attendanceDate);
            body.addProperty("Signature", signatureUrl);
            final JsonObject request = NestedJsonHelper.wrapRequest(body, "SignInParent", UserPrefs.getCentreId(), "attendance", body);
            new ApiClient().service.signInParent(request).enqueue(callback);
            return;
        }
        this.activity.showMessage(R.string.injury_report_media_fails);
        this.activity.hideProgress();
    }

    public AttendanceUploadCallback(final ChildrenAttendancesActivity activity, final ReportEntity entity, final String comment) {
        this.activity = activity;
        this.entity = entity;
        this.comment = comment;
    }
}
