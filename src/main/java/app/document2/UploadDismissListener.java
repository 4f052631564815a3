/*
 * Dismiss listener that cancels uploads by setting the upload service's static cancelled flag; the
 * single stateless shared instance can serve every dialog.
 */
package app.document2;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.documents.staffadd.StaffAddDocumentActivity;

public final class UploadDismissListener implements DialogInterface.OnDismissListener {
    public static final UploadDismissListener INSTANCE = new UploadDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        FileUploadService.cancelled = true;
    }
}
