/*
 * Dismisses the given dialog when its view is clicked. The three switch branches (type 0, type 1
 * and any other value) perform the same dismissal, so the type does not change the outcome. The
 * contact dialog in ChildDetailMenuListener passes 0.
 */
package app.childdetail;

import android.app.Dialog;
import android.view.View;

import au.com.dortelio.ui.childdetail.ChildDetailFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener implements View.OnClickListener {
    public final int type;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Dialog dialog = this.dialog;
                int i = ChildDetailFragment.ZERO;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 1:
                Dialog dialog2 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                dialog2.dismiss();
                return;
            default:
                Dialog dialog3 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog3, "$dialog");
                dialog3.dismiss();
                return;
        }
    }
}
