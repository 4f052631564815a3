/*
 * Every checked-state change is passed to the activity's limitDaySelection as a CustomCheckbox;
 * the type picks a branch, but both branches make the same call.
 */
package app.welterex

import android.widget.CompoundButton
import au.com.dortelio.ui.reenrolments.WelteRexActivity
import au.com.dortelio.ui.view.CustomCheckbox

class CustomCheckboxListener(
    private val activity: WelteRexActivity,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton?, b: Boolean) {
        when (type) {
            0 -> activity.limitDaySelection(view as CustomCheckbox)
            else -> activity.limitDaySelection(view as CustomCheckbox)
        }
    }
}
