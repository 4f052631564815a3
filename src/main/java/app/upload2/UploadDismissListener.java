/*
 * One dismiss listener is shared by five activities. Each constructor fixes a mode that matches
 * the activity type it takes, and onDismiss casts the stored activity back by that mode. Modes 0
 * to 3 each set one flag on their activity. Mode 4 marks the upload activity's presenter as
 * cancelled and also sets the static cancel flag on FileUploadService.
 */
package app.upload2;

import android.content.DialogInterface;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.immunisationrecord.ImmunisationRecordActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import au.com.dortelio.ui.qip.QIPActivity;
import au.com.dortelio.ui.upload.UploadActivity;

import app.post.PostPresenter;

public final class UploadDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Only the constructors set it, and each one pairs a mode with its matching activity type,
     * which keeps the casts in onDismiss valid.
     */
    public final int mode;
    /**
     * Kept as Object so one field can hold any of the five activity types.
     */
    public final Object activity;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (mode) {
            case 0: {
                ImmunisationRecordActivity activity = (ImmunisationRecordActivity) this.activity;
                int zeroInt = ImmunisationRecordActivity.ZERO_INT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // UploadProgressListener reads this flag. Once it is set, a successful upload only
                // hides progress and sends no immunisation record.
                activity.canUpload = true;
                return;
            }

            case 1: {
                InjuryReportActivity activity = (InjuryReportActivity) this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hasPendingSignature = true;
                return;
            }

            case 2: {
                MedicationFormActivity activity = (MedicationFormActivity) this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.uploadInProgress = true;
                return;
            }

            case 3: {
                QIPActivity activity = (QIPActivity) this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hasMediaChanges = true;
                return;
            }

            // Reached only by mode 4, from the UploadActivity constructor.
            default: {
                // The activity's view model must be a PostPresenter, or the cast on the next line
                // throws.
                BaseViewModelActivity uploadActivity = (UploadActivity) this.activity;
                int zero = UploadActivity.ZERO;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
                ((PostPresenter) uploadActivity.getViewModel()).cancelled = true;
                // The flag is static, so it is set on the service class as a whole rather than on
                // one upload.
                FileUploadService.cancelled = true;
            }
        }
    }

    public UploadDismissListener(ImmunisationRecordActivity immunisationRecordActivity) {
        mode = 0;
        this.activity = immunisationRecordActivity;
    }

    public UploadDismissListener(InjuryReportActivity injuryReportActivity) {
        mode = 1;
        this.activity = injuryReportActivity;
    }

    public UploadDismissListener(MedicationFormActivity medicationFormActivity) {
        mode = 2;
        this.activity = medicationFormActivity;
    }

    public UploadDismissListener(QIPActivity qIPActivity) {
        mode = 3;
        this.activity = qIPActivity;
    }

    public UploadDismissListener(UploadActivity uploadActivity) {
        mode = 4;
        this.activity = uploadActivity;
    }

}
