/*
 * Shared dismiss listener that sets the static FileUploadService.cancelled flag to true whenever
 * its dialog closes; nothing here resets the flag.
 */
package app.welrevan.add;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.staffmeetings.add.AddWelreVanActivity;

public final class MeetingDismissListener
        implements DialogInterface.OnDismissListener {

    public static final MeetingDismissListener INSTANCE = new MeetingDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialog) {
        FileUploadService.cancelled = true;
    }
}
