/*
 * Dismisses the held AlertDialog on click. The constructor's second argument is stored as type and
 * selects a switch case, but every case dismisses the same dialog. Only type 5 checks for a null
 * dialog first, so every other type value needs a non-null dialog.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                dialog.dismiss();
            break;
            case 1:
                dialog.dismiss();
            break;
            case 2:
                dialog.dismiss();
            break;
            case 3:
                dialog.dismiss();
            break;
            case 4:
                dialog.dismiss();
            break;
            case 5:
                if (dialog != null) {
                    dialog.dismiss();
                }
            break;
            case 6:
                dialog.dismiss();
            break;
            case 7:
                dialog.dismiss();
            break;
            default:
                dialog.dismiss();
            break;
        }
    }
	 public final int type;
    public DismissDialogClickListener(AlertDialog alertDialog, int i) {
        type = i;
        dialog = alertDialog;
    } 
}
