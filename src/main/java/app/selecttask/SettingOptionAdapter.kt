/*
 * ListView adapter that shows setting entries as a title with an optional icon. getView inflates a
 * row only when no recycled view is passed in and stores its holder in the view's tag. Recycled
 * rows are rebound through that tag, so any reused row must carry that holder.
 */
package app.selecttask

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomClickTextView
import app.resources.ViewIds

class SettingOptionAdapter(context: Context?, private val items: List<SettingEntity>) :
    BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: OptionViewHolder
        val curr: View
        if (convertView == null) {
            curr = inflater.inflate(R.layout.item_listing_option, parent, false)
            holder = OptionViewHolder(curr)
            curr.tag = holder
        } else {
            curr = convertView
            holder = curr.tag as OptionViewHolder
        }

        val option = items[position]
        holder.titleView.text = option.name
        // A res of 0 or less hides the icon. Visibility is set in both branches because a recycled
        // row keeps whatever state it had before.
        if (option.res > 0) {
            holder.iconView.visibility = View.VISIBLE
            holder.iconView.setImageResource(option.res)
        } else {
            holder.iconView.visibility = View.GONE
        }

        return curr
    }

    /**
     * The holder extends RecyclerView.ViewHolder only to keep the two view lookups, and it lives
     * in the row's tag.
     */
    inner class OptionViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById<CustomClickTextView>(ViewIds.item_listing_option_title)
        val iconView: ImageView = view.findViewById(ViewIds.item_listing_option_icon)
    }
}
