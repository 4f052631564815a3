/*
 * A shared singleton click listener for dialog buttons. Any button, whatever its index i, only
 * dismisses the dialog, which must be non-null.
 */
package app.quasadex;

import android.content.DialogInterface;

import au.com.dortelio.ui.quasadex.QuasaDexActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = QuasaDexActivity.NONE;
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.dismiss();
    }
}
