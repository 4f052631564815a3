/*
 * Binds a list of children to rows of the menu item layout in a RecyclerView, showing name, age,
 * avatar and health icons. The constructor hands the context, items and click listener to the base
 * adapter. onCreateViewHolder inflates a row and builds a UserViewHolder, which caches the row's
 * views and wires its click. onBindViewHolder then fills those views from the entity at each
 * position.
 */
package app.diary2

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseListAdapter
import app.childcare.api.AppUtils
import app.clicks.DispatchClickListener
import listener.ItemClickListener
import app.resources.ViewIds
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView

class UserListAdapter(
    context: Context?, list: List<BaseEntity>,
    listener: ItemClickListener?
) : BaseListAdapter<BaseEntity>() {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private val inflater: LayoutInflater?

    init {
        // The !! makes a null context throw here, before any row is created.
        this.context = context!!
        items = list
        clickListener = listener
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row root its layout params.
        val view = inflater!!.inflate(R.layout.item_menu, parent, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Every item must be a UserEntity and every holder a UserViewHolder, or the casts throw
        // ClassCastException. Visibilities are set on every bind because holders are reused for
        // other rows and would otherwise keep the previous row's state.
        val viewHolder = holder as UserViewHolder
        val entity = dataList[position] as UserEntity
        viewHolder.ageText.visibility = View.VISIBLE
        viewHolder.infoLayout.visibility = View.VISIBLE
        viewHolder.royaltyLayout.visibility = View.GONE
        viewHolder.curriculumLayout.visibility = View.GONE
        viewHolder.avatarImage.visibility = View.VISIBLE
        viewHolder.nameText.text = entity.getName()
        // dob must be a DateEntity; a null or other value makes the cast throw.
        viewHolder.ageText.text = AppUtils.getAge(entity.dob as BaseEntity.DateEntity)
        AppUtils.loadAvatar(
            context, viewHolder.avatarImage,
            entity.id, "children", false
        )

        viewHolder.allergiesIcon.visibility =
            if (entity.isAllergies) View.VISIBLE else View.GONE

        // Shown only when the severe condition text is both non-null and non-empty.
        viewHolder.severeIcon.visibility =
            if (!entity.severeMedicalCondition.isNullOrEmpty()) View.VISIBLE else View.GONE

        viewHolder.medicationIcon.visibility =
            if (entity.isMedication) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the overlay's space in the layout. The overlay is
        // hidden for attending children and shown over the row for the others.
        viewHolder.overlapView.visibility =
            if (entity.isAttending) View.INVISIBLE else View.VISIBLE
        // Children who are not in the centre get their name struck through
        if (entity.isInCentre) {
            // This clears only the strike-through bit: and-ing with its inverse leaves other paint
            // flags unchanged. The else branch sets the bit with or, so repeated binds never
            // toggle it back.
            viewHolder.nameText.paintFlags =
                viewHolder.nameText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        } else {
            viewHolder.nameText.paintFlags =
                viewHolder.nameText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * Looks up each child view once per holder, so binding makes no findViewById calls.
     */
    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView
        val avatarImage: ImageView
        val allergiesIcon: ImageView
        val severeIcon: ImageView
        val medicationIcon: ImageView
        val overlapView: View
        val ageText: TextView
        val curriculumLayout: View
        val infoLayout: ConstraintLayout
        val royaltyLayout: LinearLayout

        init {
            nameText = itemView.findViewById<CustomClickTextView>(ViewIds.item_menu_tv_name)
            avatarImage = itemView.findViewById<CircularImageView>(ViewIds.item_menu_imv_avatar)
            allergiesIcon = itemView.findViewById(ViewIds.item_menu_imv_allergies)
            severeIcon = itemView.findViewById(ViewIds.item_menu_imv_severe)
            medicationIcon = itemView.findViewById(ViewIds.item_menu_imv_medication)
            overlapView = itemView.findViewById(ViewIds.item_menu_view_overlap)
            ageText = itemView.findViewById<CustomTextView>(ViewIds.item_menu_tv_age)
            curriculumLayout = itemView.findViewById(ViewIds.item_menu_ll_curriculum)
            infoLayout = itemView.findViewById(ViewIds.item_menu_ll_info)
            royaltyLayout = itemView.findViewById(ViewIds.item_menu_ll_royalty)
            // The row click goes to a DispatchClickListener built from this holder, the adapter
            // and the row view, not straight to clickListener.
            itemView.findViewById<ConstraintLayout>(ViewIds.item_menu_ll)
                .setOnClickListener(
                    DispatchClickListener(
                        this@UserViewHolder,
                        this@UserListAdapter, itemView
                    )
                )
        }
    }
}
