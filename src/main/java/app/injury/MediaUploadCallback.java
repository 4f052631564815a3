/*
 * Upload listener for one signature image, identified by mediaIndex, that stores the returned URL
 * on the activity and counts finished uploads. When the count reaches activity.signatureState, it
 * resets the count and starts the report media upload with InjurySubmitCallback, which then
 * submits the report.
 */
package app.injury;

import android.os.Bundle;

import app.childcare.api.MediaUploader;
import app.upload.UploadResultReceiver;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;

public final class MediaUploadCallback implements UploadResultReceiver.ResultListener {
    public final InjuryReportActivity activity;
    public final int mediaIndex;

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // A null bundle fails the whole batch and sets the counter back to 0.
        if (resultData == null) {
            activity.showMessage(R.string.injury_report_media_fails);
            activity.hideProgress();
            activity.pendingUploads = 0;
            return;
        }
        // The count rises for every non-null result, even when mediaIndex matches none of the
        // three codes.
        activity.pendingUploads++;

        if (mediaIndex == activity.staffSignCode)
            activity.selectedTime = resultData.getString("intent_upload_service_media_url");
        else if (mediaIndex == activity.witnessSignCode)
            activity.selectedTag = resultData.getString("intent_upload_service_media_url");
        else if (mediaIndex == activity.rpSignCode)
            activity.selectedDate = resultData.getString("intent_upload_service_media_url");

        // Once every signature is uploaded, the report media is uploaded and the report submitted.
        if (activity.pendingUploads == activity.signatureState) {
            // With signatureState 2, for example, the second result raises the count from 1 to 2,
            // passes the check and clears the count for the next batch.
            activity.pendingUploads = 0;
            InjurySubmitCallback callback = new InjurySubmitCallback(activity);
            MediaUploader.startUploadWithDefaults(new MediaUploader(), activity, activity.mediaItems, callback, activity.tagUsers.get(0).getChildId(), null, false, 48);
        }
    }

    public MediaUploadCallback(InjuryReportActivity injuryReportActivity, int i) {
        this.activity = injuryReportActivity;
        this.mediaIndex = i;
    }
}
