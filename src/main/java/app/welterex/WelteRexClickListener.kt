/*
 * Routes clicks by type: types 0 and 1 pass the clicked CheckBox to onOptionChecked, type 2 opens
 * a date picker on the clicked EditText, and any other type toggles the child popup, doing nothing
 * if it is null.
 */
package app.welterex

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import app.childcare.api.AppUtils
import au.com.dortelio.ui.reenrolments.WelteRexActivity

class WelteRexClickListener(
    private val activity: WelteRexActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.onOptionChecked(v as CheckBox)
            1 -> activity.onOptionChecked(v as CheckBox)
            2 -> AppUtils.showDatePicker(activity, v as EditText, null, null, true, false, false, null)
            else -> {
                activity.childPopup?.let { popup ->
                    if (popup.isShowing) popup.dismiss() else popup.show()
                }
            }
        }
    }
}
