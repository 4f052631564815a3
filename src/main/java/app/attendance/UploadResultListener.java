/*
 * Receives the result of an upload. A missing bundle ends the progress display; otherwise the
 * uploaded media URL is shown to the user as a message.
 */
package app.attendance;

import android.os.Bundle;

import app.mvp.BaseView;
import app.upload.UploadResultReceiver;

public final class UploadResultListener implements UploadResultReceiver.ResultListener {
    public final AttendancePresenter presenter;

    public UploadResultListener(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        if (resultData == null) {
            BaseView view = (AttendanceView) presenter.view;
            if (view != null) {
                view.hideProgress();
            }
            return;
        }
        // getString gives null when the key is absent, and that null is passed straight to
        // showMessage.
        String mediaUrl = resultData.getString("intent_upload_service_media_url");
        AttendanceView view = presenter.view;
        if (view != null) {
            view.showMessage(mediaUrl);
        }
    }
}
