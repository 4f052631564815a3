/*
 * Sets FileUploadService's static cancelled flag when the dialog is dismissed.
 * UploadResultListener then skips submitting a finished upload. One shared instance serves every
 * dialog.
 */
package app.presenter3;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;

public final class UploadDismissListener implements DialogInterface.OnDismissListener {
    public static final UploadDismissListener INSTANCE = new UploadDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        FileUploadService.cancelled = true;
    }
}
