/*
 * Shared stateless listener that dismisses its dialog whichever button was pressed, so one
 * INSTANCE serves any dialog.
 */
package app.welrevan.add;

import android.content.DialogInterface;

public final class DialogDismissListener
        implements DialogInterface.OnClickListener {

    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
