/*
 * Turns upload service results into a comment send or an upload-failure message on the post detail
 * screen.
 */
package app.ui.dialog;

import android.os.Bundle;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.postdetails.PostDetailActivity;

import app.upload.UploadResultReceiver;

public final class UploadCallback implements UploadResultReceiver.ResultListener {

    public final PostDetailActivity activity;

    @Override
    public void onResult(int i, Bundle bundle) {
        // A missing bundle counts as a failed upload.
        if (bundle == null) {
            activity.hideProgress();
            activity.showMessage(R.string.upload_fails);
            return;
        }
        // Result codes other than 201 are ignored and progress is left as it is.
        if (i == 201) {
            if (bundle.getBoolean("intent_upload_service_success")) {
                // When the service reports cancellation, nothing is sent and progress is not
                // hidden here.
                if (FileUploadService.cancelled) {
                    return;
                }
                String s;
                // A missing media URL becomes an empty string, so sendComment never receives null.
                if (bundle.getString("intent_upload_service_media_url") == null) {
                    s = "";
                } else {
                    s = bundle.getString("intent_upload_service_media_url");
                }
                PostDetailActivity postdetailactivity = activity;
                int i1 = PostDetailActivity.NO_FLAGS;
                postdetailactivity.sendComment(s);
                return;
            }
            // With code 201 and no success flag, the upload counts as failed.
            activity.hideProgress();
            activity.showMessage(R.string.upload_fails);
        }
    }

    public UploadCallback(PostDetailActivity postdetailactivity) {
        activity = postdetailactivity;
    }
}
