/*
 * Forwards a click on a view, which is cast to TextView, to the activity's respondToRsvp; both
 * branches on kind make that same call.
 */
package app.calendarevent

import android.view.View
import android.widget.TextView
import au.com.dortelio.ui.eventdetail.EventDetailActivity

class EventDetailClickListener(
    val activity: EventDetailActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.respondToRsvp(v as TextView)
            else -> activity.respondToRsvp(v as TextView)
        }
    }
}
