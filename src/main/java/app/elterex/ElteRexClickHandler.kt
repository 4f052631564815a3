/*
 * Handles clicks on an add screen, choosing the effect from the action code fixed at construction;
 * the tagging branch passes the activity's staffList to the tagging screen as a Serializable
 * extra.
 */
package app.elterex

import android.content.Intent
import android.view.View
import android.widget.EditText
import au.com.dortelio.ui.hazardlogs.add.ElteRexAddActivity
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import java.io.Serializable
import java.util.Date
import app.childcare.api.AppUtils

class ElteRexClickHandler(private val activity: ElteRexAddActivity, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Action 0 opens the date picker, any other action opens staff tagging
        when (action) {
            0 -> {
                // The clicked view is cast to EditText, so this action only suits text fields.
                AppUtils.showDatePicker(activity, view as EditText, Date(), null, true, false, false, null)
            }
            else -> {
                activity.run {
                    val intent = Intent(activity, TagStaffActivity::class.java).apply {
                        this.putExtra("intent_tag_people", staffList as Serializable)
                    }
                    // Code 112 marks this request in the returned result.
                    startActivityForResult(intent, 112)
                }
            }
        }
    }
}
