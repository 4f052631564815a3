/*
 * Dismiss handler that sets FileUploadService's static cancelled flag however the dialog was
 * closed; the single INSTANCE can serve any dialog.
 */
package app.privatenote;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.privatenotes.add.AddPrivateNoteActivity;

public final class UploadResumeDismissListener implements DialogInterface.OnDismissListener {
    public static final UploadResumeDismissListener INSTANCE = new UploadResumeDismissListener();

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int flag = AddPrivateNoteActivity.DEFAULT_FLAG;
        // The flag is static, so it is shared process-wide, and this listener never resets it.
        FileUploadService.cancelled = true;
    }
}
