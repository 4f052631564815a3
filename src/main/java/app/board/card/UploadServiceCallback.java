/*
 * Receives upload service results for AddBoardCardActivity and drives its progress dialog and card
 * submission. Code 200 carries a progress value, code 201 reports completion with a success flag
 * and media URL, and a null bundle counts as failure. Any other code with a bundle is ignored.
 */
package app.board.card;

import android.os.Bundle;

import app.upload.UploadResultReceiver;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;

public final class UploadServiceCallback implements UploadResultReceiver.ResultListener
{
    public final AddBoardCardActivity activity;
    
    @Override
    public void onResult(final int n, final Bundle bundle) {
        // A null bundle is treated as failure before the result code is checked.
        if (bundle == null) {
            this.activity.showMessage(R.string.injury_report_media_fails);
            try {
                this.activity.getProgressHelper().dismiss();
            }
            catch (final Exception e) {
                // failures while closing the dialog are ignored
            }
        }
        else if (n != 200) {
            if (n == 201) {
                if (bundle.getBoolean("intent_upload_service_success")) {
                    // BoardCardDismissListener sets this flag when the progress dialog is
                    // dismissed; once it is set, the finished upload is not submitted.
                    if (this.activity.isUploadPending) {
                        return;
                    }
                    // getString gives null when the key is absent, and that null is passed to
                    // submitCard as is.
                    final String string = bundle.getString("intent_upload_service_media_url");
                    final AddBoardCardActivity activity = this.activity;
                    activity.submitCard(string);
                }
                else {
                    this.activity.showMessage(R.string.injury_report_media_fails);
                    try {
                        this.activity.getProgressHelper().dismiss();
                    }
                    catch (final Exception e) {
                        // failures while closing the dialog are ignored
                    }
                }
            }
        }
        else {
            // Unlike the dismiss calls on the failure paths, this call is not wrapped in try.
            this.activity.getProgressHelper().setProgress(bundle.getInt("intent_upload_service_progress"));
        }
    }
    
    public UploadServiceCallback(final AddBoardCardActivity activity) {
        this.activity = activity;
    }
}
