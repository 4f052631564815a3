/*
 * Feeds room names to a spinner from the rooms list passed in, not from ArrayAdapter's own
 * storage. getView and getDropDownView both go through buildView, which differs only in the
 * default text colour. Views are reused through a holder kept in each view's tag.
 */
package privitix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomClickTextView

import app.resources.ViewIds

class RoomSpinnerAdapter(
    val viewContext: Context,
    resource: Int,
    val rooms: List<RoomEntity>?
) : ArrayAdapter<RoomEntity?>(viewContext, resource) {
    /**
     * A colour resource id; any value above zero overrides the defaults in both the closed spinner
     * and the drop-down.
     */
    var textColor = 0
    val inflater: LayoutInflater = LayoutInflater.from(viewContext)

    fun buildView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
        isDropDown: Boolean
    ): View {
        val view: View
        val holder: RoomViewHolder
        // A recycled convertView must be one this method made, because its tag is cast back to a
        // RoomViewHolder.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_spn_daily, parent, false)
            holder = RoomViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as RoomViewHolder
        }
        if (textColor > 0) {
            holder.nameText.setTextColor(ContextCompat.getColor(viewContext, textColor))
        } else {
            holder.nameText.setTextColor(
                ContextCompat.getColor(
                    viewContext,
                    if (isDropDown) R.color.colorPrimary else R.color.white
                )
            )
        }

        val item = rooms!![position]
        holder.nameText.text = item.roomName
        return view
    }

    override fun getCount(): Int {
        // Null rooms give zero rows, so buildView is only asked for positions when rooms is set.
        return rooms?.size ?: 0
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return buildView(position, convertView, parent, true)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return buildView(position, convertView, parent, false)
    }

    inner class RoomViewHolder(itemView: View) {
        var nameText: TextView = itemView.findViewById<CustomClickTextView>(ViewIds.item_daily_tv)
    }
}
