/*
 * Supplies child rows to an AdapterView. Each new row inflates item_select_child once and keeps
 * its name and avatar views in a ViewHolder stored in the view's tag, so recycled rows skip the
 * lookups. Each call to getView then fills in the child's name and loads the avatar by child id.
 */
package app.welterex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.childcare.api.AppUtils
import app.resources.ViewIds
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView

class ChildAdapter(
    val context: Context,
    val items: List<UserEntity>?
) : BaseAdapter() {
    val inflater: LayoutInflater

    override fun getCount(): Int {
        // A null list counts as empty, so no rows are requested.
        return items?.count() ?: 0
    }

    override fun getItem(i: Int): Any? {
        return items?.get(i)
    }

    override fun getItemId(i: Int): Long {
        // Every row reports the same id, 0.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val viewHolder: ViewHolder
        if (convertView == null) {
            // Passing false leaves attaching the row to the AdapterView, while the parent still
            // supplies layout params.
            view = inflater.inflate(R.layout.item_select_child, parent, false)!!
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            // A recycled view is assumed to come from this adapter and carry a ViewHolder tag; any
            // other tag fails this cast.
            viewHolder = convertView.tag as ViewHolder
        }

        val child: UserEntity? = items?.get(position)
        viewHolder.name.setText(child?.name)
        // A null child gives a null name and a null id for the "children" avatar lookup.
        AppUtils.loadAvatar(context, viewHolder.avatar, child?.id, "children", false)
        return view!!
    }


    /**
     * The row's checkbox is hidden once, when the holder is built, so rows show only a name and an
     * avatar.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView
        val avatar: ImageView

        init {
            name = view.findViewById<CustomClickTextView>(ViewIds.item_select_child_tv_name)
            avatar = view.findViewById<CircularImageView>(ViewIds.item_select_child_imv_avatar)
            view.findViewById<CheckBox>(ViewIds.item_select_child_cb).visibility = View.GONE
        }
    }

    init {
        inflater = LayoutInflater.from(context)
    }
}
