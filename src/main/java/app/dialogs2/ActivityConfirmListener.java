/*
 * Handles a dialog button click for one of four screens: each constructor stores its screen in
 * target and fixes activityType (0 AddMessageActivity, 1 AddPrivateNoteActivity, 2
 * AddWelreVanActivity, 3 UploadActivity). onClick switches on that tag, casts target back,
 * dismisses the dialog and starts that screen's submit step only when submitOnConfirm is true.
 * With submitOnConfirm false the click just closes the dialog.
 */
package app.dialogs2;

import android.content.DialogInterface;

import au.com.dortelio.ui.messageboard.add.AddMessageActivity;
import au.com.dortelio.ui.privatenotes.add.AddPrivateNoteActivity;
import au.com.dortelio.ui.staffmeetings.add.AddWelreVanActivity;
import au.com.dortelio.ui.upload.UploadActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityConfirmListener implements DialogInterface.OnClickListener {

    public final boolean submitOnConfirm;

    public final Object target;

    /**
     * Only the constructors set this, so it is always 0 to 3 and always matches target's class;
     * the default branch in onClick is reached only for 3.
     */
    public final int activityType;

    public ActivityConfirmListener(boolean submitOnConfirm, AddMessageActivity target) {
        activityType = 0;
        this.submitOnConfirm = submitOnConfirm;
        this.target = target;
    }

    public ActivityConfirmListener(boolean submitOnConfirm, AddPrivateNoteActivity target) {
        activityType = 1;
        this.submitOnConfirm = submitOnConfirm;
        this.target = target;
    }

    public ActivityConfirmListener(boolean submitOnConfirm, AddWelreVanActivity target) {
        activityType = 2;
        this.submitOnConfirm = submitOnConfirm;
        this.target = target;
    }

    public ActivityConfirmListener(boolean submitOnConfirm, UploadActivity target) {
        activityType = 3;
        this.submitOnConfirm = submitOnConfirm;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        switch (activityType) {
            case 0: {
                AddMessageActivity activity = (AddMessageActivity) target;
                // Fails if target is null, before the dialog is touched or anything is submitted.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (submitOnConfirm) {
                    activity.submitMessage();
                }
                break;
            }
            case 1: {
                AddPrivateNoteActivity activity = (AddPrivateNoteActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (submitOnConfirm) {
                    activity.uploadMediaAndSave();
                }
                break;
            }
            case 2: {
                AddWelreVanActivity activity = (AddWelreVanActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (submitOnConfirm) {
                    activity.uploadMediaAndSubmit();
                }
                break;
            }
            // Unlike cases 0 to 2, a null dialog fails the null check here before dismiss, so the
            // upload is never submitted without a dialog.
            default: {
                UploadActivity activity = (UploadActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                if (submitOnConfirm) {
                    UploadActivity.submitUpload(activity);
                }
                break;
            }
        }
    }

}
