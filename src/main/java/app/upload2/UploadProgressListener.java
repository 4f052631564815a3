/*
 * Follows an upload started from the immunisation record screen. Code 200 updates the loading
 * dialog's progress and code 201 signals the end. A successful end with canUpload still false
 * builds an immunisation record from intent extras, the spinner choice, the media URL and stored
 * user prefs, then submits it with UploadCallback. A missing bundle or a failed upload shows an
 * error and hides progress. Other codes are ignored.
 */
package app.upload2;

import android.os.Bundle;
import android.widget.Spinner;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.immunisationrecord.ImmunisationRecordActivity;

import app.api.JsonObjectHelper;
import app.childcare.api.UserPrefs;
import app.resources.ViewIds;
import app.upload.UploadResultReceiver;

import com.google.gson.JsonObject;

public final class UploadProgressListener implements UploadResultReceiver.ResultListener {
    public final ImmunisationRecordActivity activity;

    public UploadProgressListener(ImmunisationRecordActivity immunisationFormActivity) {
        this.activity = immunisationFormActivity;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        if (resultData == null) {
            activity.showMessage(R.string.injury_report_media_fails);
            activity.hideProgress();
            return;
        }
        if (resultCode == 200) {
            // getInt gives 0 if the progress key is missing.
            int progressValue = resultData.getInt("intent_upload_service_progress");
            activity.loadingDialog.updateProgress(progressValue);

        } else if (resultCode == 201) {
            if (resultData.getBoolean("intent_upload_service_success")) {
                ImmunisationRecordActivity immunisationFormActivity = activity;
                // canUpload is set when the upload dialog is dismissed, and in that case nothing
                // is submitted.
                if (immunisationFormActivity.canUpload) {
                    immunisationFormActivity.hideProgress();
                } else {
                    String imgUrl = resultData.getString("intent_upload_service_media_url");
                    // A missing URL is sent as an empty MediaUrl.
                    if (imgUrl == null)
                        imgUrl = "";

                    ImmunisationRecordActivity activity = this.activity;
                    String id = activity.getIntent().getStringExtra("intent_injury_child"), name = activity.getIntent().getStringExtra("intent_injury_child_name");
                    // A spinner item must be selected, because toString is called on it directly.
                    String vaccinationType = ((Spinner) activity.findCachedViewById(ViewIds.immunisation_spn_time)).getSelectedItem().toString();

                    UploadPresenter immuPresenter = activity.getViewModel();

                    if (id == null)
                        id = "";
                    if (name == null)
                        name = "";

                    // The order matters: indices 0 to 3 become Id, Name, VaccinationType and
                    // MediaUrl below.
                    String[] params = {id, name, vaccinationType, imgUrl};
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
                    JsonObject immunisation = new JsonObject();
                    // Token, user id and centre fields come from stored preferences at the time of
                    // the call, not from the intent.
                    immunisation.addProperty("Token", UserPrefs.getUserToken());
                    immunisation.addProperty("UserId", UserPrefs.getUserId());
                    immunisation.addProperty("Id", params[0]);
                    immunisation.addProperty("Name", params[1]);
                    immunisation.addProperty("VaccinationType", params[2]);
                    immunisation.addProperty("MediaUrl", params[3]);
                    immunisation.addProperty("CentreId", UserPrefs.getCentreId());
                    immunisation.addProperty("Centre", UserPrefs.getCentreName());

                    JsonObject request = new JsonObject();
                    // The record is nested under an "immunisation" key. The call is enqueued with
                    // Retrofit, so it completes later, and UploadCallback reports its result to
                    // the activity's presenter.
                    JsonObjectHelper.addObjectProperty(request, "immunisation", immunisation).service.submitImmunisation(request).enqueue(new UploadCallback(immuPresenter));
                }
            } else {
                // A failed upload takes the same path as a missing bundle.
                activity.showMessage(R.string.injury_report_media_fails);
                activity.hideProgress();
            }
        }
    }
}
