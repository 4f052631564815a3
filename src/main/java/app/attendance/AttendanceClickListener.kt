/*
 * Handles a click on the attendance screen in one of two modes. Mode 0 submits the PIN. Any other
 * mode resets the PIN attempt counter and checks the inputs that the activity's current sign state
 * requires: state 1 needs selected children and medication details, state 2 needs a name and a
 * comment, and state 3 needs checked visitors. It then requires a drawn signature before it either
 * starts a visitor photo capture or uploads the signature. All data is read from and written back
 * to the given activity, and the listener keeps nothing of its own beyond the mode.
 */
package app.attendance

import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.resources.ViewIds
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.SignatureView

/**
 * The mode is fixed at construction, so one instance serves one button: 0 submits the PIN and any
 * other value submits the signature.
 */
class AttendanceClickListener(
    val activity: AttendanceModeActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                activity.submitPin()
            }
            else -> {
                // The counter is reset before any checks run, so even a click that is later
                // rejected clears the PIN attempts.
                activity.pinAttempts = 0
                when (activity.signState) {
                    1 -> {
                        // A null adapter or an empty selection ends the click silently, with no
                        // message and no upload.
                        if (activity.childAdapter == null || activity.childAdapter!!.selectedEntities.size == 0) {
                            return
                        }
                        // The medication name is checked only while the medication box is ticked,
                        // and a false result from validateRequired stops the submit.
                        if (activity.findViewById<CustomCheckbox>(ViewIds.attendance_cb_medication).isChecked && !AppUtils.validateRequired(
                                activity.findViewById<CustomEditText>(ViewIds.signature_edt_medication_name)
                            )
                        ) {
                            return
                        }
                        // The applied-medication list needs a
                        // selection only while it is shown.
                        if (activity.findViewById<RecyclerView>(ViewIds.attendance_rv_medication_applied).visibility == View.VISIBLE && (activity.findViewById<RecyclerView>(
                                ViewIds.attendance_rv_medication_applied
                            ).adapter as AttendanceModeAdapter).selectedEntities.isNullOrEmpty()
                        ) {
                            activity.showMessage(R.string.please_select_a_child)
                            return
                        }
                    }
                    2 -> {
                        // The name is checked before the comment, so when the name fails the
                        // comment is never validated.
                        if (!AppUtils.validateRequired(activity.findViewById<CustomEditText>(ViewIds.signature_edt_name))) {
                            return
                        }
                        if (!AppUtils.validateRequired(activity.findViewById<CustomEditText>(ViewIds.signature_edt_comment))) {
                            return
                        }
                    }
                    3 -> {
                        // Sign states other than 1, 2 and 3 skip validation and go straight to the
                        // signature check.
                        if (activity.visitorAdapter == null || activity.visitorAdapter!!.checkedUsers.isEmpty()) {
                            return
                        }
                    }
                }
                // The signature is checked only after the state checks pass; an unsigned pad shows
                // must_sign_signature instead.
                if (activity.findViewById<SignatureView>(ViewIds.attendance_signature_view).isSigned()) {
                    // The photo path applies only to sign state 2 with the preference set to true;
                    // null preferences or a missing key count as false.
                    if (activity.signState == 2 && PrefsStore.sharedPreferences?.getBoolean(
                            "PREF_CONFIG_FEATURE_VISITOR_PHOTO",
                            false
                        ) == true
                    ) {
                        val neededPermissions = arrayOf(
                            "android.permission.CAMERA",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        )
                        // Visitor photo needs every permission granted before the camera opens
                        var isPermissionGranted = true
                        // The loop stops at the first permission that is not granted, so a single
                        // missing permission is enough to send the user to the permission request.
                        for (permission in neededPermissions) {
                            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                                isPermissionGranted = false
                                break
                            }
                        }
                        if (isPermissionGranted) {
                            // On this path no upload is started; the click ends once the camera
                            // intent is launched with request code 101.
                            activity.startActivityForResult(
                                AppNavigator.createCameraIntent(
                                    activity,
                                    true
                                ), 101
                            )
                            return
                        } else {
                            // Both permissions are requested even if one is already granted, and
                            // this click ends without opening the camera or uploading.
                            ActivityCompat.requestPermissions(activity, neededPermissions, 123)
                            return
                        }
                    }
                    // Every signed state that does not take the photo path reaches this point and
                    // uploads with a null argument after showing progress.
                    activity.showProgress()
                    activity.uploadSignature(null)
                    return
                }
                activity.showMessage(R.string.must_sign_signature)
                return
            }
        }
    }
}
