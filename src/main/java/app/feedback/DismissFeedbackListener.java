/*
 * Sets the upload service's shared cancelled flag whenever the attached dialog is dismissed, by
 * any means; this one stateless instance can serve any dialog.
 */
package app.feedback;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;

public final class DismissFeedbackListener implements DialogInterface.OnDismissListener {

    public static final DismissFeedbackListener INSTANCE = new DismissFeedbackListener();

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        FileUploadService.cancelled = true;
    }

}
