/*
 * Handles the result of a media upload and then submits the excursion sign-off. It frees the
 * shared bitmap, and stops with a failure message if no result bundle arrived. It then checks the
 * parent name field and the selected children on the activity. With both present, it reads the
 * form fields into a params array and posts a nested JSON body through signExcursion, handing
 * params to ExcursionSignCallback. Every stop before that point hides the progress indicator.
 */
package app.excursion

import android.graphics.Bitmap
import android.os.Bundle
import app.api.NestedJsonHelper
import app.childcare.api.AppUtils
import app.childcare.api.UserPrefs
import com.pchmn.materialchips.model.Chip
import kotlin.jvm.internal.Ref.ObjectRef
import app.network.ApiClient
import app.resources.ViewIds
import app.upload.UploadResultReceiver
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.view.CustomEditText
import com.google.gson.JsonObject
import com.pchmn.materialchips.ChipsInput

class MediaUploadCallback(
    private val bitmapRef: ObjectRef<Bitmap?>?,
    private val activity: ExcursionActivity?
) : UploadResultReceiver.ResultListener {
    override fun onResult(resultCode: Int, resultData: Bundle?) {
        // The bitmap must still be set: it is recycled and cleared before any result check, so a
        // second call throws on the !!.
        bitmapRef!!.element!!.recycle()
        bitmapRef.element = null
        if (null == resultData) {
            activity!!.showMessage(R.string.injury_report_media_fails)
            activity.hideProgress()
            return
        }

        // The key must hold a string; a missing value makes the cast throw.
        val mediaUrl = resultData.getString("intent_upload_service_media_url") as String

        // When validateRequired returns false, only the progress is hidden and no message is shown
        // here.
        if (AppUtils.validateRequired(activity!!.findViewById<CustomEditText>(ViewIds.excursion_edt_parent_name))) {
            val selectedChips = activity.findViewById<ChipsInput>(ViewIds.excursion_chips_child_name)
                .getSelectedChipList()

            if (selectedChips == null || selectedChips.isEmpty()) {
                activity.showMessage(R.string.please_select_a_child)
                activity.hideProgress()
            } else {
                val emergencyName =
                    activity.findViewById<CustomEditText>(ViewIds.excursion_edt_emergency_name)
                        .text.toString()

                val emergencyPhone =
                    activity.findViewById<CustomEditText>(ViewIds.excursion_edt_emergency_phone)
                        .text.toString()

                val emergencyRelationship =
                    activity.findViewById<CustomEditText>(ViewIds.excursion_edt_emergency_rel)
                        .text.toString()

                val parentPhone =
                    activity.findViewById<CustomEditText>(ViewIds.excursion_edt_parent_phone)
                        .text.toString()

                val parentName = activity.findViewById<CustomEditText>(ViewIds.excursion_edt_parent_name).text.toString()

                // Joins chip labels with commas and no trailing separator, so labels Ann and Ben
                // give "Ann,Ben". The counter only marks whether an entry has been written yet.
                val childName = StringBuilder()
                var separator = 0

                for (selectedChip in selectedChips as List<Chip>) {
                    childName.append(
                        if (separator == 0) "" else ","
                    ).append(selectedChip.label)

                    separator++
                }

                val viewModel = activity.getViewModel()
                // Order matters because later code reads by index: 0 excursion id, 1 media URL, 2
                // to 4 emergency name, relationship and phone, 5 and 6 parent phone and name, 7
                // children. ExcursionSignCallback receives the same array.
                val params = arrayOf(
                    activity.mExcursion.id, mediaUrl,
                    emergencyName,
                    emergencyRelationship,
                    emergencyPhone,
                    parentPhone,
                    parentName,
                    childName.toString()
                )

                val jsonObject = JsonObject()
                jsonObject.addProperty("Token", UserPrefs.getUserToken())
                jsonObject.addProperty("ParentId", UserPrefs.getUserId())
                // The uploaded media URL is sent as the Signature field.
                jsonObject.addProperty("Signature", params[1])
                jsonObject.addProperty("ExcursionId", params[0])
                jsonObject.addProperty("CentreId", UserPrefs.getCentreId())
                jsonObject.addProperty("Centre", UserPrefs.getCentreName())
                jsonObject.addProperty("EmergencyContact", params[2])
                jsonObject.addProperty("Relationship", params[3])
                jsonObject.addProperty("EmergencyContactNo", params[4])
                jsonObject.addProperty("ParentContactNo", params[5])
                jsonObject.addProperty("Parent", params[6])

                // Adds the children and nests the payload under "excursion"
                val body = NestedJsonHelper.buildNestedObject(
                    jsonObject, "Children", params[7], "excursion", jsonObject
                )
                // The call is queued asynchronously, so this method returns before the server
                // answers and does not hide the progress indicator itself.
                ApiClient().service.signExcursion(body).enqueue(ExcursionSignCallback(viewModel, params))
            }
        } else {
            activity.hideProgress()
        }
    }
}
