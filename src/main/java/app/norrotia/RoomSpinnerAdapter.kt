/*
 * Shows a nullable list of users in a spinner, using one row layout for both the closed view and
 * the drop-down. Rows are inflated once and reused through a ViewHolder kept in the view tag. The
 * count and the items come from roomList rather than from the ArrayAdapter's own storage.
 */
package app.norrotia

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.resources.ViewIds
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomClickTextView

class RoomSpinnerAdapter(context: Context, resId: Int, val roomList: List<UserEntity>?) : ArrayAdapter<RoomEntity>(context, resId) {

    val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent)
    }

    fun createItemView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        val holder: ViewHolder

        // A recycled row already carries its holder in the tag, so only new rows pay for inflation
        // and the id lookup.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_spn_daily, parent, false)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val user = roomList!![position]

        holder.tvName.text = user.name

        return convertView
    }

    fun getUser(position: Int): UserEntity {
        return roomList!![position]
    }

    /**
     * A null roomList reports zero rows, so the spinner asks for no positions.
     */
    override fun getCount(): Int {
        return if (roomList == null) 0 else roomList.size
    }

    inner class ViewHolder(rowView: View) {

        var tvName: TextView

        init {
            // The id lookup returns a CustomClickTextView, which is stored under the TextView
            // type.
            tvName = rowView.findViewById<CustomClickTextView>(ViewIds.item_daily_tv)
        }

    }
}
