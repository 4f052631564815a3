/*
 * Shared stateless dialog button listener that dismisses the dialog it was clicked in, and does
 * nothing when the dialog reference is null.
 */
package app.adapter;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
    public static final DismissClickListener instance;
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
    
    static {
        instance = new DismissClickListener();
    }
}
