/*
 * Handles clicks on the injury report screen, with the action fixed when the listener is built:
 * click 0 opens a date-only picker with a 12-hour setting on the tapped EditText, and any other
 * value opens media editing with the activity's current media items and video shown.
 */
package app.injury

import android.content.Intent
import android.view.View
import android.widget.EditText
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import app.childcare.api.AppUtils

class InjuryClickListener: View.OnClickListener {

    private lateinit var activity: InjuryReportActivity

    /**
     * 0 selects the date picker; every other value selects media editing.
     */
    private var click: Int

    constructor(activity: InjuryReportActivity, click: Int) : super() {
        this.activity = activity
        this.click = click
    }

    override fun onClick(view: View?) {
        when (click) {
            0 -> {
                // The clicked view must be an EditText, because the cast fails for any other view
                // or for null.
                AppUtils.showDatePicker(
                    activity,
                    view as EditText,
                    null,
                    null,
                    isTimeEnable = false,
                    is24HourTime = false,
                    listener = null
                )
            }
            else -> {
                val data = activity.mediaItems
                val intent = Intent(
                    activity,
                    EditMediaActivity::class.java
                )
                intent.putExtra(
                    "intent_camera_show_video",
                    true
                )
                intent.putExtra(
                    "intent_camera_media_selected",
                    data
                )
                // The activity must look for this same request code when it handles the returned
                // result.
                activity.startActivityForResult(
                    intent,
                    108
                )
            }
        }
    }
}
