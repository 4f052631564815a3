/*
 * Closes the AlertDialog it was built with when the clicked view is tapped. Both kinds do the same
 * thing: they dismiss that dialog.
 */
package app.attendance2;

import android.app.AlertDialog;
import android.view.View;

import au.com.dortelio.ui.report.attendances.AttendancesFragment;

public final class DismissDialogClickListener implements View.OnClickListener {

    /**
     * Both branches of onClick dismiss the dialog, so this value does not change the outcome.
     */
    public final int kind;
    public final AlertDialog dialog;

    public DismissDialogClickListener(AlertDialog alertDialog, int i) {
        super();
        this.kind = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                final AlertDialog alertDialog = (AlertDialog) dialog;

                int i = AttendancesFragment.DEFAULT_POSITION;
                alertDialog.dismiss();
                break;
            default:
                final AlertDialog alertDialog2 = (AlertDialog) dialog;

                alertDialog2.dismiss();
                break;
        }
    }
}
