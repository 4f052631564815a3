/*
 * Sets the static FileUploadService.cancelled flag whenever a dialog is dismissed, whatever the
 * cause. It keeps no state, so INSTANCE can be shared.
 */
package app.dialogs2;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.messageboard.add.AddMessageActivity;

public final class UploadDismissListener implements DialogInterface.OnDismissListener {
    public static final UploadDismissListener INSTANCE = new UploadDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialog) {
        FileUploadService.cancelled = true;
    }
}
