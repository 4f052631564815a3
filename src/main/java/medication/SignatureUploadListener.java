/*
 * Receives the result of a signature upload for a MedicationDetailFragment and stores the returned
 * media URL according to requestCode. Codes 10 and 11 fill the witness and staff signatures of the
 * fragment's admin. Each upload raises the fragment's currentIndex, and when it reaches 2 the
 * administration is submitted. Code 12 builds a new administration holding only the staff
 * signature and submits it at once.
 */
package medication;

import android.os.Bundle;

import au.com.dortelio.entity.MedicationEntity;
import au.com.dortelio.smartplayel.R;
import app.upload.UploadResultReceiver;

public final class SignatureUploadListener implements UploadResultReceiver.ResultListener {
    public final MedicationDetailFragment fragment;
    public final int requestCode;

    public SignatureUploadListener(MedicationDetailFragment medicationDetailFragment, int i) {
        this.fragment = medicationDetailFragment;
        this.requestCode = i;
    }

    @Override
    public void onResult(int resultCode, Bundle data) {
        MedicationDetailFragment medicationDetailFragment = this.fragment;
        // A null result bundle counts as a failed upload: a message is shown and progress is
        // hidden, and the counter is not raised.
        if (data == null) {
            medicationDetailFragment.showMessage(R.string.injury_report_media_fails);
            this.fragment.hideProgress();
            return;
        }
        // The counter rises before the request code is examined, so every non-null result is
        // counted, including code 12 and unknown codes.
        medicationDetailFragment.currentIndex++;
        String mediaUrl = data.getString("intent_upload_service_media_url");
        switch (this.requestCode) {
            case 10:
                MedicationEntity.Administered administered3 = this.fragment.admin;
                if (administered3 != null) {
                    administered3.setWitnessSignature(mediaUrl);
                    break;
                } else {
                    // This is reached only when the fragment's admin was never set, and it throws
                    // instead of storing the signature.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdmin");
                    throw null;
                }
            case 11:
                MedicationEntity.Administered administered = this.fragment.admin;
                if (administered != null) {
                    administered.setStaffSignature(mediaUrl);
                    break;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdmin");
                    throw null;
                }
            case 12:
                MedicationEntity.Administered administered2 = new MedicationEntity().new Administered();
                administered2.setStaffSignature(mediaUrl);
                // Passes true instead of false, and returns so that the count check below is
                // skipped.
                MedicationDetailFragment.submitAdministration(this.fragment, true, administered2);
                return;
            default:
                break;
        }
        // submit once both the staff and the witness signature are uploaded
        if (this.fragment.currentIndex == 2) {
            MedicationDetailFragment medicationDetailFragment2 = this.fragment;
            MedicationEntity.Administered administered4 = medicationDetailFragment2.admin;
            if (administered4 != null) {
                MedicationDetailFragment.submitAdministration(medicationDetailFragment2, false, administered4);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdmin");
                throw null;
            }
        }
    }
}
