/*
 * Supplies the rows of a sleep-option drop-down from a list of entities. Inflated rows are reused
 * through a holder stored in each view's tag. Each entity is drawn either as a group header or as
 * an item, chosen by its isChecked flag, and both kinds display the entity's groupTitle.
 */
package app.calvotor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import app.resources.ViewIds

class CalvoTorOptionsAdapter(
    context: Context,
    val items: List<BaseEntity>
) : BaseAdapter() {
    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * Every row reports id 0, so only positions identify rows.
     */
    override fun getItemId(position: Int): Long = 0L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: SleepOptionViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_sleep_spinner_drop_down, parent, false)
            holder = SleepOptionViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // A recycled row keeps the holder set when it was first inflated. Both kinds share one
            // layout, so any row can be rebound as either kind.
            holder = convertView.tag as SleepOptionViewHolder
        }
        val user = items[position]
        // Checked entities become headers, with separator and item text hidden. The header text is
        // hidden again when its title is null or empty, leaving no visible text.
        if (user.isChecked) {
            holder.groupText?.visibility = View.VISIBLE
            holder.separator?.visibility = View.GONE
            holder.itemText?.visibility = View.GONE
            holder.groupText?.text = user.groupTitle
            holder.groupText?.visibility = if (!user.groupTitle.isNullOrEmpty()) View.VISIBLE else View.GONE
        } else {
            holder.groupText?.visibility = View.GONE
            holder.separator?.visibility = View.VISIBLE
            holder.itemText?.visibility = View.VISIBLE
            holder.itemText?.text = user.groupTitle
        }
        return view
    }

    class SleepOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val groupText: TextView?
        val itemText: TextView?
        val separator: View?

        init {
            // Any of the three views may be absent from the layout, hence the nullable fields and
            // safe calls in getView.
            groupText = itemView.findViewById<CustomTextView>(ViewIds.item_sleep_spn_group)
            itemText = itemView.findViewById<CustomClickTextView>(ViewIds.item_sleep_spn_item)
            separator = itemView.findViewById(ViewIds.item_sleep_spn_sep)
            // The empty listener makes the header clickable, so taps on it are handled here and do
            // nothing.
            groupText?.setOnClickListener { }
        }

        companion object {
            const val DEFAULT_POSITION = 0
        }
    }
}
