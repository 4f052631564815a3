/*
 * Stateless button handler that dismisses its dialog whichever button was pressed; the single
 * INSTANCE can serve any dialog.
 */
package app.privatenote;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
