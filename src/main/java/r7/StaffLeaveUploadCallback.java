package r7;

import android.os.Bundle;

import app.upload.UploadResultReceiver;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;

/**
 * The leave attachment upload: once it completes (code 201) the entry is saved with the uploaded
 * media URL; a failed upload ends the saving.
 */
public final class StaffLeaveUploadCallback implements UploadResultReceiver.ResultListener {
    public final AddStaffDiaryActivity activity;

    public StaffLeaveUploadCallback(AddStaffDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        if (resultData == null || (resultCode == 201 && !resultData.getBoolean("intent_upload_service_success"))) {
            activity.showMessage(R.string.injury_report_media_fails);
            activity.onDiarySaved(false);
            return;
        }
        if (resultCode == 201) {
            String url = resultData.getString("intent_upload_service_media_url");
            activity.uploadDiary(url != null ? url : "");
        }
    }
}
