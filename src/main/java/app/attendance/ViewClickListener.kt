/*
 * Handles clicks on the attendance screen: type 0 clears the estimated pickup field, and any other
 * type opens a time picker for the clicked view, which must be an EditText.
 */
package app.attendance

import android.view.View
import android.widget.EditText
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity
import au.com.dortelio.ui.view.CustomEditText
import app.resources.ViewIds
import app.childcare.api.AppNavigator

class ViewClickListener(@JvmField val activity: AttendanceModeActivity, @JvmField val type: Int) :
        View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                (activity.findCachedViewById(ViewIds.signature_edt_estimate_pickup) as CustomEditText).setText("")
            }
            else -> AppNavigator.Companion.showTimePicker(activity, view as EditText)
        }
    }
}
