/*
 * Shows people in a RecyclerView grouped under room header rows, each row with a check box, plus a
 * search by name. setGroupedItems builds the row list by inserting header entities, then stores it
 * as both items and items2 and refreshes. onBindViewHolder and getItemCount read only items2, so
 * items2 is what appears on screen. PeopleFilter narrows dataList by name and replaces items2,
 * while checkedPeople reads checked people from dataList. Every row uses one layout with a header
 * part and a person part, and binding shows one part and hides the other.
 */
package privitix

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.api.BaseListAdapter
import app.attendance.ClickDispatcher
import app.attendance.ClickListener
import app.attendance2.AttendanceComparator
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.resources.ViewIds

import au.com.dortelio.entity.UserEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * When hideCheckBox is true, header rows hide their check box but keep its space; person rows
 * still show theirs.
 */
class PeopleTagAdapter(
    val hideCheckBox: Boolean,
    context: Context
) : BaseListAdapter<UserEntity>(), Filterable {

    companion object {
        const val VIEW_TYPE = 0
    }

    init {

        this.context = context

        Calendar.getInstance().apply { time = Date() }.get(Calendar.DAY_OF_WEEK)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as PersonViewHolder
        val entity = items2!![position]
        // Each branch sets the visibility of every view it touches, because a holder can be reused
        // for either kind of row. Leaving one out would show stale views from an earlier binding.
        if (entity.isRoomObject) {
            holder.nameView.visibility = View.GONE
            holder.checkBox.visibility = View.GONE
            holder.avatarView.visibility = View.GONE
            holder.headerView.visibility = View.VISIBLE
            holder.headerView.text = entity.roomName
            // With hideCheckBox set, the method returns before the header's checked state is
            // applied, since the box is not visible.
            if (hideCheckBox) {
                holder.headerCheckBox.visibility = View.INVISIBLE
                return
            } else {
                holder.headerCheckBox.visibility = View.VISIBLE
            }
            holder.headerCheckBox.isChecked = entity.isChecked
        } else {
            holder.headerCheckBox.visibility = View.GONE
            holder.headerView.visibility = View.GONE
            holder.nameView.visibility = View.VISIBLE
            holder.checkBox.visibility = View.VISIBLE
            holder.avatarView.visibility = View.VISIBLE
            // The flag is explicitly cleared for people in the centre, because a recycled view may
            // still carry the strike-through.
            holder.nameView.paintFlags = if (entity.isInCentre) {
                holder.nameView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                holder.nameView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            var name = entity.name
            val isShowFullName =
                PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_SHOW_FULL_NAME_ON_TAG", false) ?: false
            // Unless the full-name preference is on (missing preferences count as off), only the
            // first word and the first letter of the second word are kept. "Jane Smith" gives
            // "Jane S" and "Jane" stays "Jane". "Jane  Smith" with two spaces splits to "Jane",
            // "", "Smith", so it shows only "Jane".
            if (isShowFullName.not()) {
                val array = entity.name!!.trim { it <= ' ' }.split(" ").toTypedArray()
                name = array[0]
                if (array.size > 1 && array[1].isNotEmpty()) {
                    name += " " + array[1][0]
                }
            }

            holder.nameView.text = name
            if (entity.isNoPost) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_tag, 0)
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            AppUtils.loadAvatar(context, holder.avatarView, entity.id, "children", false)

            holder.checkBox.isChecked = entity.isChecked
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored; every row gets the same layout.
        val view = LayoutInflater.from(context).inflate(R.layout.item_people, parent, false)
        return PersonViewHolder(view)
    }

    override fun getFilter(): Filter = PeopleFilter()

    /**
     * Builds a new list on each read and skips header entities even if they are checked. The
     * result is empty when items is null.
     */
    val checkedPeople: List<UserEntity>
        get() {
            val checkedList: MutableList<UserEntity> = mutableListOf()
            if (items != null) {
                for (entity in dataList) {
                    if (!entity.isRoomObject) {
                        if (entity.isChecked) {
                            checkedList.add(entity)
                        }
                    }
                }
            }
            return checkedList
        }

    /**
     * The passed list is sorted in place with SORT_BY_NAME before grouping. A null or empty list
     * leaves no rows.
     */
    fun setGroupedItems(items: List<UserEntity>?) {
        val data = items as ArrayList<UserEntity>?
        val groupedData: ArrayList<UserEntity> = arrayListOf()
        var lastRoom = ""
        if (!data.isNullOrEmpty()) {
            data.sortWith(AttendanceComparator.SORT_BY_NAME)
            // Insert a room header before each run of people in the same room
            for (person in data) {
                // A header is added whenever the room id differs from the last header's room, not
                // from every room seen so far. So sorted rows A(room 1), B(room 2), C(room 1)
                // become header 1, A, header 2, B, header 1, C. People with a null room id get no
                // header and sit under the previous one.
                if (person.roomId != null && person.roomId != lastRoom) {
                    UserEntity().apply {
                        isRoomObject = true
                        roomName = person.roomName
                        roomId = person.roomId!!.also { lastRoom = it }
                    }.let { groupedData.add(it) }
                    groupedData.add(person)
                } else {
                    groupedData.add(person)
                }
            }
        }
        this.items = groupedData
        // Resetting items2 drops any filtered view, so a search has to be run again after new data
        // arrives.
        items2 = this.items
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int = items2?.size ?: 0

    var items2: List<UserEntity>? = null

    inner class PersonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var nameView: TextView = view.findViewById<CustomClickTextView>(ViewIds.item_people_tv_name)
        var avatarView: ImageView = view.findViewById<CircularImageView>(ViewIds.item_people_imv_avatar)
        var checkBox: CheckBox = view.findViewById(ViewIds.item_people_cb)

        init {
            // Person rows and header rows get different click handlers, each given this adapter
            // and the holder.
            view.findViewById<RelativeLayout>(ViewIds.item_people_ll).setOnClickListener(ClickListener(this@PeopleTagAdapter, this))
        }

        var headerView: TextView = view.findViewById<CustomTextView>(ViewIds.item_people_tv_header)
        var headerCheckBox: CheckBox = view.findViewById(ViewIds.item_people_cb_header)

        init {
            view.findViewById<RelativeLayout>(ViewIds.item_people_rl_header).setOnClickListener(ClickDispatcher(this@PeopleTagAdapter, this))
        }
    }

    inner class PeopleFilter : Filter() {

        /**
         * A null or empty query returns dataList itself. Otherwise only entities whose name
         * contains the query, ignoring case, are kept, and entities with a null name are dropped.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()
            val results =
                if (query.isNullOrEmpty()) dataList else dataList.filter { person ->
                    person.name?.contains(
                        query,
                        true
                    ) ?: false
                }
            return FilterResults().apply { values = results }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Only items2 is replaced here; items stays as set by setGroupedItems.
            items2 = results?.values as List<UserEntity>?
            notifyDataSetChanged()
        }
    }
}
