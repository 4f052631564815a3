/*
 * Binds a list of calendar events to RecyclerView rows, one row per CalendarEntity. The init block
 * hands the activity, list and click listener to the base adapter before any row exists.
 * onCreateViewHolder inflates the event layout into an EventViewHolder, which looks up its views
 * once and sends taps on the row container to a ClickDispatcher. onBindViewHolder fills the title,
 * start time and date, closed state and one tag per room.
 */
package calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseListAdapter
import app.attendance.ClickDispatcher
import listener.ItemClickListener
import app.resources.ViewIds
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomClickTextView
import com.nex3z.flowlayout.FlowLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CalendarEventAdapter(
    activity: BaseActivity,
    listener: ItemClickListener,
    list: List<CalendarEntity>
) :
    BaseListAdapter<CalendarEntity>() {
    /**
     * Set in the init block from the activity and reused for every room tag inflated during
     * binding.
     */
    val inflater: LayoutInflater

    class EventViewHolder(view: View, adapter: CalendarEventAdapter) :

        RecyclerView.ViewHolder(view) {
        val dateView: TextView
        val titleView: TextView
        val timeView: TextView
        val colorView: View
        val roomsLayout: FlowLayout

        init {
            dateView = itemView.findViewById<CustomClickTextView>(ViewIds.item_event_tv_date)
            titleView = itemView.findViewById<CustomClickTextView>(ViewIds.item_event_tv_title)
            timeView = itemView.findViewById<CustomClickTextView>(ViewIds.item_event_time)
            colorView = itemView.findViewById(ViewIds.item_event_view)
            roomsLayout = itemView.findViewById(ViewIds.item_event_v_rooms)
            itemView.findViewById<ConstraintLayout>(ViewIds.item_event_ll)
                .setOnClickListener(ClickDispatcher(adapter, this))
        }

        companion object {
            const val VIEW_TYPE_EVENT = 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as EventViewHolder
        val item = dataList[position] as CalendarEntity

        viewHolder.titleView.text = item.title

        // A null startDate throws here. Both formatters read the same millisecond value in the
        // device's default time zone. HH:mm gives a 24-hour time, so 2:05 pm shows as 14:05, and
        // Locale.US keeps month abbreviations in English.
        val date = item.startDate!!.date
        val time = SimpleDateFormat("HH:mm", Locale.US).format(Date(date))
        viewHolder.timeView.text = time
        val dateStr = SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date(date))
        viewHolder.dateView.text = dateStr
        // Disabled when the centre is closed, so the marker's look can follow its enabled state.
        viewHolder.colorView.isEnabled = !item.isCentreClosed

        item.rooms?.run {
            if (isEmpty()) {
                viewHolder.roomsLayout.visibility = View.GONE
            } else {
                viewHolder.roomsLayout.visibility = View.VISIBLE
                // Holders are recycled, so the previous event's tags are cleared before this
                // event's rooms are added.
                viewHolder.roomsLayout.removeAllViews()
                forEach {
                    // Inflated against the row to get layout parameters but not attached to it;
                    // the tag is added to the FlowLayout instead.
                    val roomView = inflater.inflate(
                        R.layout.item_room_tag,
                        viewHolder.itemView as ViewGroup,
                        false
                    ) as TextView
                    roomView.text = it.roomName
                    viewHolder.roomsLayout.addView(roomView)
                }
            }
        } ?: run {
            // A null room list hides the tag area just as an empty one does.
            viewHolder.roomsLayout.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_calendar_event,
            parent, false
        )
        return EventViewHolder(itemView, this)
    }

    /**
     * Runs after the property declarations, so inflater is set before any binding, and context is
     * ready for onCreateViewHolder.
     */
    init {
        inflater = LayoutInflater.from(activity)
        context = activity
        items = list
        clickListener = listener
    }
}
