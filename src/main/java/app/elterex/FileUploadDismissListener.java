/*
 * A shared singleton dismiss listener. Dismissing any dialog it is attached to sets the static
 * FileUploadService.cancelled flag to true.
 */
package app.elterex;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.hazardlogs.add.ElteRexAddActivity;

public final class FileUploadDismissListener implements DialogInterface.OnDismissListener {
    public static final FileUploadDismissListener INSTANCE = new FileUploadDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = ElteRexAddActivity.NONE;
        FileUploadService.cancelled = true;
    }
}
