/*
 * Runs one of three medication form actions on click, chosen by kind.
 */
package app.medication

import android.view.View
import android.widget.EditText
import app.childcare.api.AppUtils
import au.com.dortelio.ui.medicationform.MedicationFormActivity

class MedicationFormClickListener(
    val activity: MedicationFormActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // Opens a date-only picker on the clicked EditText, with no listener.
            0 -> AppUtils.showDatePicker(
                activity,
                v as EditText,
                null,
                null,
                isTimeEnable = false,
                is24HourTime = false,
                listener = null
            )
            // Any other kind ignores the view and calls addAdminRow(true).
            1 -> activity.showDateTimePicker(v)
            else -> activity.addAdminRow(true)
        }
    }
}
