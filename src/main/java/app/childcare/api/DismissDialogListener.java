package app.childcare.api;

import android.content.DialogInterface;

/**
 * Dialog button listener that only dismisses the dialog.
 */
public final class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{
    /**
     * One stateless instance shared by all dialogs. It dismisses on every button and item index,
     * whatever value which has.
     */
    public static final app.childcare.api.DismissDialogListener INSTANCE;
    
    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which the button that was clicked (ex. [DialogInterface.BUTTON_POSITIVE]) or the position
     *     of the item clicked
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
    
    static {
        INSTANCE = new app.childcare.api.DismissDialogListener();
    }
    
}
