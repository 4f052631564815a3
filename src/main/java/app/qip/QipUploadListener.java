/*
 * Reacts to progress and result broadcasts from a media upload for one QIP question. Progress
 * updates the loading dialog. A successful upload sends the new media URL, with the stored token,
 * user id and centre id, to the update API, and the reply goes to a QipUpdateCallback. Failures
 * show a message and hide loading.
 */
package app.qip;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.api.JsonObjectHelper;
import app.api.JsonPairHelper;
import app.attendance.AttendanceJson;
import app.attendance.JsonParams;
import app.childcare.api.PrefsStore;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.qip.QIPActivity;
import app.upload.UploadResultReceiver;
import loadingdialog.LoadingDialogFragment;

import com.google.gson.JsonObject;

public final class QipUploadListener implements UploadResultReceiver.ResultListener {
    public final QIPActivity activity;
    public final int requestCode;
    public final String element;

    // 200 reports upload progress, 201 the final upload result.
    @Override
    public void onResult(int resultCode, Bundle resultData) {

        // Null data ends the upload as failed, whatever the result code.
        if (resultData == null) {
            QIPActivity.hideLoading(activity);
            activity.showMessage(R.string.injury_report_media_fails);
            return;
        }
        if (resultCode != 200) {

            // Codes other than 200 and 201 are ignored.
            if (resultCode != 201) {
                return;
            }
            if (resultData.getBoolean("intent_upload_service_success")) {
                QIPActivity qipActivity2 = activity;
                // If media changed again while this upload ran, only loading is hidden and the
                // finished upload's URL is not sent.
                if (qipActivity2.hasMediaChanges) {
                    QIPActivity.hideLoading(qipActivity2);
                    return;
                }
                String stringExtra = resultData.getString("intent_upload_service_media_url");
                QipPresenter qipPresenter = (QipPresenter) activity.getViewModel();
                int i = requestCode;
                String str = element;
                String str2 = "";
                // Token, UserId and CentreId come from stored preferences, each falling back to ""
                // when the store is unset or lacks the key.
                JsonObject a = JsonParams.create("pref_user_tkn", "preName", "", "defaultValue");
                SharedPreferences tokenPreferences = PrefsStore.sharedPreferences;
                String token;
                if (tokenPreferences == null || (token = tokenPreferences.getString("pref_user_tkn", "")) == null) {
                    token = "";
                }
                AttendanceJson.addStoredProperty(a, "Token", token, "pref_user_id", "preName", "", "defaultValue");
                SharedPreferences userPreferences = PrefsStore.sharedPreferences;
                String userId;
                if (userPreferences == null || (userId = userPreferences.getString("pref_user_id", "")) == null) {
                    userId = "";
                }
                AttendanceJson.addStoredProperty(a, "UserId", userId, "pref_centre_id", "preName", "", "defaultValue");
                SharedPreferences centrePreferences = PrefsStore.sharedPreferences;
                if (centrePreferences != null) {
                    String centreId = centrePreferences.getString("pref_centre_id", "");
                    if (centreId != null) {
                        str2 = centreId;
                    }
                }
                a.addProperty("CentreId", str2);
                // MediaUrl is null if the result bundle lacks that key. Element is the question
                // tag from the click.
                JsonObject request = JsonPairHelper.appendProperties(a, "MediaUrl", stringExtra, "Element", str);
                // requestCode is passed as the position, so showUpdateResult gets back the same
                // number that started the upload.
                JsonObjectHelper.addObjectProperty(request, "qip", a).service.updateQip(request).enqueue(new QipUpdateCallback(qipPresenter, i));
                return;
            }
            // The upload reported failure: the message is shown first, then loading is hidden.
            activity.showMessage(R.string.injury_report_media_fails);
            QIPActivity.hideLoading(activity);
            return;
        }
        // A missing progress key reads as 0.
        int progress = resultData.getInt("intent_upload_service_progress");
        LoadingDialogFragment loadingDialogFragment = activity.loadingView;
        if (loadingDialogFragment != null) {
            loadingDialogFragment.setProgress(progress);
        }
        else {
            // With no loading view it throws Kotlin's uninitialized-property error naming
            // mLoadingView. The throw null after it is never reached.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mLoadingView");
            throw null;
        }
    }

    /**
     * i is the request code, later reused as the row position for the update result. str is the
     * question tag sent as Element.
     */
    public QipUploadListener(QIPActivity qIPActivity, int i, String str) {
        this.activity = qIPActivity;
        this.requestCode = i;
        this.element = str;
    }

}
