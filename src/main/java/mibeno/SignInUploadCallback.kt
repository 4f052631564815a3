/*
 * Finishes a sign-in or sign-out after the signature upload reports back. It reads the uploaded
 * URL, then builds a comment from the comment, estimated pickup and person name fields. It also
 * collects the medication details and the comma-joined ids of the selected children. Whether the
 * sign-in button is selected decides between check-out and check-in field names and the API call.
 * The reply is observed on the main thread by the view model's AttendanceObserver.
 */
package mibeno

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.attendance.AttendanceModeAdapter
import calendar.CalendarUtils
import app.resources.ViewIds
import app.upload.UploadResultReceiver
import app.childcare.api.UserPrefs
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.ui.parentsignchildrenin.MibeNoChildrenInActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.ArrayList

class SignInUploadCallback(
    val bitmap: Bitmap, val activity: MibeNoChildrenInActivity
) : UploadResultReceiver.ResultListener {
    override fun onResult(resultCode: Int, resultData: Bundle?) {
        // The full-size signature is recycled first, because only its uploaded URL is needed from
        // here on.
        bitmap.recycle()
        // A null bundle or a missing URL throws here, and resultCode is not consulted.
        val uploadUrl = resultData?.getString("intent_upload_service_media_url")!!
        // Trimming with it <= ' ' strips spaces and control characters from both ends.
        var comment = (activity.findCachedViewById(ViewIds.parent_signature_edt_comment) as CustomEditText).text.toString().trim { it <= ' ' }
        // The pieces combine like this: comment "Late", pickup "03:30 pm" and person "Gran" give
        // "Late. Estimated Pickup: 03:30 pm (Gran)". A person alone gives "(Gran)" with no leading
        // space.
        if (comment.isNotEmpty() && (activity.findCachedViewById(ViewIds.parent_signature_edt_estimate_pickup) as CustomEditText).text.toString().isNotEmpty()) {
            comment += ". "
        }

        val estimatePickUpTime: String? = if ((activity.findCachedViewById(ViewIds.parent_signature_edt_estimate_pickup) as CustomEditText).text.toString().isNotEmpty()) {
            comment += "Estimated Pickup: " + (activity.findCachedViewById(ViewIds.parent_signature_edt_estimate_pickup) as CustomEditText).text
            // The displayed text is converted from the pattern hh:mm aaa to HH:mm, so the sent
            // value differs from the comment text.
            CalendarUtils.formatTime((activity.findCachedViewById(ViewIds.parent_signature_edt_estimate_pickup) as CustomEditText).text.toString(), "hh:mm aaa", "HH:mm")
        } else {
            null
        }

        if ((activity.findCachedViewById(ViewIds.parent_signature_edt_person_name) as CustomEditText).text.toString()
                .isNotEmpty()
        ) {
            if (comment.isEmpty()) {
                comment = "(" + (activity.findCachedViewById(ViewIds.parent_signature_edt_person_name) as CustomEditText).text + ")"
            } else {
                comment += " (" + (activity.findCachedViewById(ViewIds.parent_signature_edt_person_name) as CustomEditText).text + ")"
            }
        }

        // When the box is unticked, the literal "no" is sent as the medication.
        val medication = if ((activity.findCachedViewById(ViewIds.parent_attendance_cb_medication) as CustomCheckbox).isChecked) {
            (activity.findCachedViewById(ViewIds.parent_signature_edt_medication_name) as CustomEditText).text.toString()
        } else {
            "no"
        }
        // The list starts empty, so MedicationChildren is sent as "" when medication is unticked.
        var medicationBackupList: List<ReportEntity>? = ArrayList()
        if ((activity.findCachedViewById(ViewIds.parent_attendance_cb_medication) as CustomCheckbox).isChecked) {
            (activity.findCachedViewById(ViewIds.parent_attendance_rv_medication_applied) as RecyclerView).let { rv ->
                val adapterList = if (rv.visibility == View.VISIBLE) {
                    // If the medication list is visible, its selection is used; otherwise the
                    // selection of the children being signed in is used.
                    rv.adapter as AttendanceModeAdapter
                } else {
                    // The click handler already returned when this adapter was null, which the !!
                    // relies on.
                    activity.childAdapter!!
                }
                medicationBackupList = adapterList.selectedEntities
            }
        }

        val presenter = activity.viewModel
        val children = activity.childAdapter!!.selectedEntities
        val selected = (activity.findCachedViewById(ViewIds.parent_signature_btn_sign_in) as CustomClickTextView).isSelected
        val sunscreen = (activity.findCachedViewById(ViewIds.parent_attendance_cb_sunscreen) as CustomCheckbox).isChecked
        // Index order matters for the properties below: 0 user id, 1 full name, 2 comment, 3
        // upload URL, 4 medication.
        val values = arrayOf(
            UserPrefs.getUserId(), UserPrefs.fullName(), comment, uploadUrl,
            medication
        )
        val listChildId = StringBuilder()
        // The separator becomes a comma only after the first id, so ids 7 and 9 give "7,9" with no
        // leading comma, and an empty selection gives "".
        var childSeparator = ""
        for (entity in children) {
            listChildId.append(childSeparator)
            listChildId.append(entity.getChildId())
            childSeparator = ","
        }
        val listChildIdForMedication = StringBuilder()
        var medicationSeparator = ""
        medicationBackupList?.let { list ->
            for (item in list) {
                listChildIdForMedication.append(medicationSeparator)
                listChildIdForMedication.append(item.getChildId())
                medicationSeparator = ","
            }
        }

        // a selected button sends a check-out, otherwise a check-in
        val attendance = JsonObject()
        attendance.addProperty("Comments", values[2])
        attendance.addProperty("ChildId", listChildId.toString())
        // The signature, parent id and parent name keys switch between Out and In on the same flag
        // as the wrapper key and the endpoint.
        attendance.addProperty(if (selected) "SignatureOut" else "SignatureIn", values[3])
        attendance.addProperty(if (selected) "SignOutParentId" else "SignInParentId", values[0])
        attendance.addProperty(if (selected) "SignOutParent" else "SignInParent", values[1])
        attendance.addProperty("Sunscreen", if (sunscreen) "yes" else "no")
        attendance.addProperty("Medication", values[4])
        attendance.addProperty("MedicationChildren", listChildIdForMedication.toString())
        // EstimatedPickUpTime is left out entirely when no pickup time was entered.
        if (!estimatePickUpTime.isNullOrEmpty()) {
            attendance.addProperty("EstimatedPickUpTime", estimatePickUpTime)
        }
        val request = JsonObject()
        request.add(if (selected) "checkout" else "checkin", attendance)
        // Progress is shown through the view model's view only if one is attached.
        presenter.view?.showProgress()
        val observer = presenter.AttendanceObserver()
        val apiClient = ApiClient()
        (if (selected) apiClient.rxService.checkOut(request) else apiClient.rxService.checkIn(request))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }
}
