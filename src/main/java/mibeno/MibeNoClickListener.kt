/*
 * Handles clicks in the children sign-in activity. Mode 0 empties the estimated pickup field. Any
 * other mode runs a series of checks, and each failed check returns before progress is shown. Once
 * every check passes, the drawn signature is shrunk, encoded as JPEG, and handed to
 * SignatureUploadService. SignInUploadCallback receives the upload result through a result
 * receiver and finishes the attendance request.
 */
package mibeno

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.attendance.AttendanceModeAdapter
import app.childcare.api.AppUtils
import app.resources.ViewIds
import app.upload.UploadResultReceiver
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.SignatureUploadService
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.parentsignchildrenin.MibeNoChildrenInActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.SignatureView
import java.io.ByteArrayOutputStream
import java.text.DecimalFormat

class MibeNoClickListener(
    val activity: MibeNoChildrenInActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // mode 0 clears the estimated pickup time, any other mode submits the signature
        when (mode) {
            0 -> {
                (activity.findCachedViewById(ViewIds.parent_signature_edt_estimate_pickup) as CustomEditText).setText(
                    ""
                )
            }
            else -> {
                val childAdapter = activity.childAdapter
                // With no adapter or no selected children, the handler returns silently with no
                // message.
                if (childAdapter == null || childAdapter.selectedEntities.size == 0) {
                    return
                }

                // The medication name is required only when the medication checkbox is ticked;
                // validateRequired decides whether the field passes.
                if ((activity.findCachedViewById(ViewIds.parent_attendance_cb_medication) as CustomCheckbox).isChecked) {
                    if (!AppUtils.validateRequired(activity.findCachedViewById(ViewIds.parent_signature_edt_medication_name) as CustomEditText)) {
                        return
                    }
                }

                // The medication list is checked only while visible, and an empty or null
                // selection stops the submit with a prompt.
                if ((activity.findCachedViewById(ViewIds.parent_attendance_rv_medication_applied) as RecyclerView).visibility == View.VISIBLE) {
                    val childrenMedication =
                        (activity.findCachedViewById(ViewIds.parent_attendance_rv_medication_applied) as RecyclerView).adapter.let { adapter ->
                            (adapter as AttendanceModeAdapter).selectedEntities
                        }
                    if (childrenMedication.isNullOrEmpty()) {
                        activity.showMessage(R.string.please_select_a_child)
                        return
                    }
                }
                if (!(activity.findCachedViewById(ViewIds.parent_attendance_signature_view) as SignatureView).isSigned()) {
                    activity.showMessage(R.string.must_sign_signature)
                    return
                }
                // Progress appears only after every check above has passed.
                activity.showProgress()

                // getSignatured Bitmap image Signature
                val bitmapSignature =
                    (activity.findCachedViewById(ViewIds.parent_attendance_signature_view) as SignatureView)
                        .signaturePad.signatureBitmap
                // The callback keeps the full-size bitmap and recycles it when the result arrives,
                // so the bitmap must not be used after the upload finishes.
                val resultCallback = SignInUploadCallback(bitmapSignature, activity)
                // The image is scaled to 40% of its height with the aspect ratio kept, using
                // integer math. For example, 1000x500 gives a scaled height of 200 and a width of
                // 200*1000/500 = 400.
                val imageScaleHeight = 40 * bitmapSignature.height / 100
                val scaledBitmap = Bitmap.createScaledBitmap(
                    bitmapSignature,
                    imageScaleHeight * bitmapSignature.width / bitmapSignature.height,
                    imageScaleHeight, false
                )
                val byteArrayOutputStream = ByteArrayOutputStream()
                // Encoding at JPEG quality 50 keeps the byte array small for the intent extra.
                scaledBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    50,
                    byteArrayOutputStream
                ) /*save bitmap to outputstream*/
                val decimalFormat = DecimalFormat("#.##")
                val byteArray = byteArrayOutputStream.toByteArray()
                // The shared cancelled flag is cleared before each new upload starts.
                FileUploadService.cancelled = false
                // The Handler is created on the thread running onClick.
                val upload = UploadResultReceiver(Handler())
                upload.listener = resultCallback
                val uploadSignatureIntent =
                    Intent(activity, SignatureUploadService::class.java)
                // The byte array, a media URL key and the receiver travel to the service as intent
                // extras; the callback reads the same media URL key back from the result bundle.
                uploadSignatureIntent.putExtra("intent_upload_service_sign", byteArray)
                uploadSignatureIntent.putExtra(
                    "intent_upload_service_media_url",
                    null as String?
                )
                uploadSignatureIntent.putExtra(
                    "intent_upload_service_receiver",
                    upload
                )
                activity.startService(uploadSignatureIntent)
            }
        }
    }

}
