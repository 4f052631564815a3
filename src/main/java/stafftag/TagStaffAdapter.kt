/*
 * Shows the staff rows and keeps each row's checked state on its UserEntity, so the adapter holds
 * no separate selection. Taps flip that flag and then rebind the row, and checkedItems reads the
 * flags back.
 */
package stafftag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.childcare.api.AppUtils
import app.resources.ViewIds
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView

/**
 * Staff rows with a check box each, in the people-tag row layout without its room header. A tap
 * on a row flips its check while isEnabled is set; checkedItems gives the checked staff.
 */
class TagStaffAdapter(
    private val context: Context,
    private val list: List<UserEntity>,
    private val isEnabled: Boolean
) : RecyclerView.Adapter<TagStaffAdapter.StaffViewHolder>() {

    /**
     * The list is filtered again on each read, so it reflects every tap made so far; if nothing is
     * checked it is empty.
     */
    val checkedItems: List<UserEntity>
        get() = list.filter { it.isChecked }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_people, parent, false)
        return StaffViewHolder(view)
    }

    override fun onBindViewHolder(holder: StaffViewHolder, position: Int) {
        val user = list[position]
        holder.nameView.text = user.name
        holder.checkBox.isChecked = user.isChecked
        // When isEnabled is false the check box is shown disabled, and the row's click handler
        // also ignores taps, so no state can change.
        holder.checkBox.isEnabled = isEnabled
        // The avatar is requested using the user's id together with "staff".
        AppUtils.loadAvatar(context, holder.avatarView, user.id, "staff", false)
    }

    override fun getItemCount(): Int = list.size

    inner class StaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById<CustomClickTextView>(ViewIds.item_people_tv_name)
        val avatarView: ImageView = view.findViewById<CircularImageView>(ViewIds.item_people_imv_avatar)
        val checkBox: CheckBox = view.findViewById(ViewIds.item_people_cb)

        init {
            // The shared row layout includes a room header that this list never uses, so it is
            // hidden once per holder.
            view.findViewById<View>(ViewIds.item_people_rl_header).visibility = View.GONE
            view.findViewById<RelativeLayout>(ViewIds.item_people_ll).setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or laid out again,
                // so taps at that moment are dropped rather than indexing into the list.
                val position = adapterPosition
                if (isEnabled && position != RecyclerView.NO_POSITION) {
                    val user = list[position]
                    // This changes the entity in place, and that change is what checkedItems sees
                    // later; two taps bring it back to its first value.
                    user.isChecked = !user.isChecked
                    // Rebinding is what updates the check box, because the box itself is only ever
                    // set from isChecked in onBindViewHolder.
                    notifyItemChanged(position)
                }
            }
        }
    }
}
