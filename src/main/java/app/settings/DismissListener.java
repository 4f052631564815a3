/*
 * Shared dialog button listener that only dismisses the dialog it is attached to, whichever button
 * was pressed, and skips a null dialog.
 */
package app.settings;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener
{
    public static final DismissListener INSTANCE;
    
    static {
        INSTANCE = new DismissListener();
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
