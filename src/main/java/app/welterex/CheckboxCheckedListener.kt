/*
 * Every checked-state change is passed to the activity's limitDaySelection as a CustomCheckbox; a
 * null button fails the cast, and all three type branches make the same call.
 */
package app.welterex

import android.widget.CompoundButton
import au.com.dortelio.ui.reenrolments.WelteRexActivity
import au.com.dortelio.ui.view.CustomCheckbox

class CheckboxCheckedListener(
    private val activity: WelteRexActivity,
    private val type: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        when (type) {
            0 -> activity.limitDaySelection(p0 as CustomCheckbox)
            1 -> activity.limitDaySelection(p0 as CustomCheckbox)
            else -> {
                activity.limitDaySelection(p0 as CustomCheckbox)
            }
        }
    }
}
