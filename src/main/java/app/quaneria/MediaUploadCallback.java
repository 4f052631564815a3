/*
 * Continues the signature flow once the upload service reports back. The outcome depends only on
 * whether the result bundle carries a media URL, not on the result code. With a URL it posts the
 * signature and leaves progress for DutyStatusCallback to hide. Without one, or with a null
 * bundle, it shows the upload-failure message and hides progress.
 */
package app.quaneria;

import android.os.Bundle;

import app.childcare.api.ApiHelper;
import app.upload.UploadResultReceiver;

import au.com.dortelio.ui.centercheckin.QuaneRiaActivity;

public final class MediaUploadCallback implements UploadResultReceiver.ResultListener {
    public final QuaneRiaActivity activity;

    public MediaUploadCallback(QuaneRiaActivity quaneRiaActivity) {
        this.activity = quaneRiaActivity;
    }

    @Override
    public void onResult(int i2, Bundle bundle) {
        String string = bundle == null ? null : bundle.getString("intent_upload_service_media_url");
        if (string != null) {
            QuaneRiaPresenter viewModel = activity.getViewModel();
            ApiHelper.INSTANCE.postSignature(null, null, string, new DutyStatusCallback(viewModel));
            return;
        }
        activity.showMessage(au.com.dortelio.smartplayel.R.string.injury_report_media_fails);
        activity.hideProgress();
    }
}
