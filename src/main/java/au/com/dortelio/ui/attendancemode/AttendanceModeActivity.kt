package au.com.dortelio.ui.attendancemode

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient2
import app.attendance.AttendanceModeAdapter
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import com.google.gson.JsonObject
import app.childcare.api.PrefsStore
import app.resources.ViewIds
import app.upload.UploadResultReceiver
import utils.CalendarUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.TimerTask

class AttendanceModeActivity {

    /**
     * Runs once the signature upload reports back. signState picks the action: 1 sends a children
     * check-in or check-out, 2 submits the visitor form, 3 submits the first checked visitor.
     */
    private class SignatureSubmitCallback(private val bitmap: Bitmap?, private val activity: AttendanceModeActivity, private val path: String) : UploadResultReceiver.ResultListener {

        override fun onResult(resultCode: Int, data: Bundle?) {
            // The bitmap is recycled on every result, so it must not be drawn after this point.
            bitmap!!.recycle()
            // A missing bundle or key throws here; any string that is present, even an empty one,
            // is used as the signature URL.
            val mediaUrl = data?.getString("intent_upload_service_media_url")!!
            when (activity.signState) {
                1 -> {
                    var comment = StringBuilder()
                    comment.append(activity.findViewById<CustomEditText>(ViewIds.signature_edt_comment).text.toString().trim())
                    // The ". " separator is added only when both a comment and a pickup time
                    // exist. For example, "Late" and "03:30 pm" give "Late. Estimated Pickup:
                    // 03:30 pm".
                    if (comment.isNotEmpty() and activity.findViewById<CustomEditText>(ViewIds.signature_edt_estimate_pickup).text.toString().isNotEmpty())
                        comment.append(". ")

                    var estimateTime: String? = null
                    if (activity.findViewById<CustomEditText>(ViewIds.signature_edt_estimate_pickup).text.toString().isNotEmpty()) {
                        comment.append("Estimated Pickup: ").append(activity.findViewById<CustomEditText>(ViewIds.signature_edt_estimate_pickup).text.toString())
                        // The 12-hour input is also sent separately in 24-hour form, for example
                        // "03:30 pm" becomes "15:30".
                        estimateTime = CalendarUtils.convertTime(activity.findViewById<CustomEditText>(ViewIds.signature_edt_estimate_pickup).text.toString(), "hh:mm aaa", "HH:mm")
                    }
                    if (activity.findViewById<CustomEditText>(ViewIds.signature_edt_person_name).text.toString().isNotEmpty())
                        // A name alone gives "(Jo)". After other text it gives "Late (Jo)".
                        if (comment.isEmpty()) {
                            comment = StringBuilder(String.format("(%s)", activity.findViewById<CustomEditText>(ViewIds.signature_edt_person_name).text.toString()))
                        } else
                            comment.append(String.format(" (%s)", activity.findViewById<CustomEditText>(ViewIds.signature_edt_person_name).text.toString()))

                    // The medication field gets the typed name when the box is checked, otherwise
                    // the literal "no".
                    val medication = if (activity.findViewById<CustomCheckbox>(ViewIds.attendance_cb_medication).isChecked)
                        activity.findViewById<CustomEditText>(ViewIds.signature_edt_medication_name).text.toString()
                    else "no"

                    var listChildGiveMedication: List<ReportEntity>? = ArrayList()

                    if (activity.findViewById<CustomCheckbox>(ViewIds.attendance_cb_medication).isChecked) {
                        // Medicated children come from the applied list when it is shown.
                        // Otherwise they are the same selection as the check-in children.
                        val adapter = if (activity.findViewById<RecyclerView>(ViewIds.attendance_rv_medication_applied).visibility == View.VISIBLE)
                            activity.findViewById<RecyclerView>(ViewIds.attendance_rv_medication_applied).adapter as AttendanceModeAdapter
                        else
                            activity.attendanceModeAdapter!!

                        listChildGiveMedication = adapter.selectedEntities
                    }

                    val presenter = activity.presenter
                    val selectedChildren = activity.attendanceModeAdapter!!.selectedEntities
                    // A selected sign-in button means the children are being signed out
                    val checkOut = activity.findViewById<CustomClickTextView>(ViewIds.signature_btn_sign_in).isSelected
                    val sunscreen = activity.findViewById<CustomCheckbox>(ViewIds.attendance_cb_sunscreen).isChecked
                    val binding = arrayOf(
                            activity.selectedParent!!.parentId,
                            activity.selectedParent!!.parentName,
                            comment.toString(),
                            mediaUrl,
                            medication
                    )

                    // Child IDs are joined with commas and no trailing separator, for example
                    // "12,15,20". An empty selection gives "".
                    val listChildCheckin = StringBuilder()
                    //list child checkin
                    var sep = ""
                    for (child: ReportEntity in selectedChildren) {
                        listChildCheckin.append(sep)
                        listChildCheckin.append(child.childId)
                        sep = ","
                    }

                    val listChildgiveMedication = StringBuilder()
                    //list child give medicaion
                    sep = ""
                    if (listChildGiveMedication != null) {
                        for (child: ReportEntity in listChildGiveMedication) {
                            listChildgiveMedication.append(sep)
                            listChildgiveMedication.append(child.childId)
                            sep = ","
                        }
                    }

                    val jbody = JsonObject()
                    jbody.addProperty("Comments", binding[2])
                    jbody.addProperty("ChildId", listChildCheckin.toString())
                    // The same body uses Out or In key names depending on checkOut. It is wrapped
                    // under "checkout" or "checkin" below to match.
                    jbody.addProperty(if (checkOut) "SignatureOut" else "SignatureIn", binding[3])
                    jbody.addProperty(if (checkOut) "SignOutParentId" else "SignInParentId", binding[0])
                    jbody.addProperty(if (checkOut) "SignOutParent" else "SignInParent", binding[1])
                    jbody.addProperty("Sunscreen", if (sunscreen) "yes" else "no")
                    jbody.addProperty("Medication", binding[4])
                    jbody.addProperty("MedicationChildren", listChildgiveMedication.toString())
                    // The pickup key is left out entirely when no time was entered.
                    if (!estimateTime.isNullOrEmpty())
                        jbody.addProperty("EstimatedPickUpTime", estimateTime)

                    val jmain = JsonObject()
                    jmain.add(if (checkOut) "checkout" else "checkin", jbody)

                    // Progress is hidden before the request is queued, and VisitorCallback handles
                    // the response.
                    presenter
                            .view
                            ?.hideProgress()

                    val callback = app.attendance.VisitorCallback()
                    val apiClient = ApiClient2()
                    if (checkOut)
                        apiClient.api.checkOut(jmain).enqueue(callback)
                    else
                        apiClient.api.checkIn(jmain).enqueue(callback)
                }
                3 -> {
                    // Only the first checked visitor is submitted, and an empty selection throws.
                    activity.presenter
                            .submitVisitor(false, "",
                                    (activity.visitorAdapter!!.checkedUsers[0] as UserEntity).id,
                                    mediaUrl)
                }
                2 -> {
                    val userInput = arrayOf(
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_name).text.toString(),
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_add).text.toString(),
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_company).text.toString(),
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_comment).text.toString(),
                            mediaUrl,
                            PrefsStore.sharedPreferences?.getString("pref_centre_name", "") ?: "",
                            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                            activity.findViewById<CustomEditText>(ViewIds.signature_edt_wwc_number).text.toString())

                    // The arguments follow the array order above, so both must change together.
                    activity.presenter
                            .submitVisitor(true, path,
                                    userInput[0],
                                    userInput[1],
                                    userInput[2],
                                    userInput[3],
                                    userInput[4],
                                    userInput[5],
                                    userInput[6],
                                    userInput[7]
                            )
                }
            }
        }
    }


    /**
     * TimerTask runs on a timer thread. Posting to the handler moves the presenter call onto the
     * handler's thread.
     */
    private class PostTimerTask(private val hander: Handler, private val context: AttendanceModeActivity?) : TimerTask() {
        override fun run() {
            hander.post {
                // The week bounds are recomputed on each run, so a long-lived timer follows the
                // current date.
                context?.presenter?.getChildInAndOutSchedule(DateUtils.getDefaultStartDateOfWeek(Calendar.getInstance().time), DateUtils.getDefaultEndDateOfWeek(Calendar.getInstance().time))
            }
        }
    }
}
