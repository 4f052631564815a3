/*
 * Fills a staff profile screen from the UserEntity passed in the arguments: avatar, description,
 * display name, a view action and a phone number subject to privacy. Position, qualification and
 * medical sections appear only for parent users, and each only when its data is non-empty; other
 * users see all three hidden. Nothing is bound when the argument is absent. initViews uses
 * requireView, so it must run once the fragment's view exists.
 */
package app.staff

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.api.BaseFragment
import app.attendance.ViewClickListener2
import app.childcare.api.AppUtils
import app.resources.ViewIds
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomClickTextView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

class StaffDetailFragment : BaseFragment() {
    override fun initViews() {
        // A missing "INTENT_STAFF" entry yields null and skips all binding. A value of another
        // type would throw ClassCastException.
        val staffEntity = requireArguments().getSerializable("INTENT_STAFF") as UserEntity?
        staffEntity?.apply {
            AppUtils.loadAvatar(getBaseActivity(), requireView().findViewById<ImageView>(ViewIds.staff_detail_imv), id, "staff", false)
            requireView().findViewById<CustomClickTextView>(ViewIds.staff_detail_tv_des).text = this.profile
            // Username is preferred, and name is used only when username is null or empty.
            requireView().findViewById<CustomClickTextView>(ViewIds.staff_detail_tv_name).text =
                if (this@apply.username.isNullOrEmpty()) this@apply.name
                else this@apply.username
            // The view action's clicks go to ViewClickListener2, which gets this fragment and the
            // staff entity.
            requireView().findViewById<CustomClickTextView>(ViewIds.staff_detail_tv_view)
                .setOnClickListener(ViewClickListener2(this@StaffDetailFragment, staffEntity))
            // Phone is hidden if either the number is private or the user is a parent. Otherwise
            // it is shown only when a number exists.
            if (isContactNoPrivate || AppUtils.isParent()) requireView().findViewById<CustomClickTextView>(ViewIds.staff_detail_tv_phone_no).visibility = View.GONE
            else if (!this@apply.contactNo.isNullOrEmpty()) {
                requireView().findViewById<CustomClickTextView>(ViewIds.staff_detail_tv_phone_no).visibility = View.VISIBLE
                requireView().findViewById<CustomClickTextView>(ViewIds.staff_detail_tv_phone_no).text = this@apply.contactNo
            } else requireView().findViewById<CustomClickTextView>(ViewIds.staff_detail_tv_phone_no).visibility = View.GONE
            if (AppUtils.isParent()) {
                // Example: positions ["DI", "XYZ"] give two chips, "Director" and "XYZ", because
                // unknown codes fall through to their raw text.
                if (!registeredPositions.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(ViewIds.staff_detail_ll_positions).visibility = View.VISIBLE
                    val chipGroup =
                        requireView().findViewById<ChipGroup>(ViewIds.staff_detail_chip_group_positions)
                    val inflater = LayoutInflater.from(requireContext())
                    registeredPositions?.let {
                        for (position in it) {
                            // attachToRoot is false so the chip gets the group's layout params
                            // without being added yet; addView below attaches it once.
                            val chip = inflater.inflate(
                                R.layout.item_chip_choice, chipGroup, false
                            ) as Chip
                            // A generated id keeps each chip's id distinct inside the group,
                            // instead of all sharing the one from the layout.
                            chip.id = View.generateViewId()
                            // Position codes are shown with their full titles
                            chip.text = when (position) {
                                "Masters" -> "Masters Degree"
                                "Bachelors" -> "Bachelors Degree"
                                "AD" -> "Assistant Director"
                                "CE" -> "Casual Educator"
                                "DI" -> "Director"
                                "ED" -> "Educator"
                                "EL" -> "Educational Leader"
                                "FE" -> "Float Educator"
                                "NS" -> "Nominated Supervisor"
                                "RL" -> "Room Leader"
                                "RP" -> "Responsible Person"
                                "ADM" -> "Administration"
                                "APO" -> "Approved Provider/Owner"
                                "DRL" -> "Deputy Room Leader"
                                "ECT" -> "Early Childhood Teacher (ECT)"
                                "OPS" -> "Operations Manager"
                                "CHEF" -> "Chef"
                                "CLEANER" -> "Cleaner"
                                else -> position
                            }
                            // Checking comes before isCheckable is turned off, since a
                            // non-checkable Chip ignores setChecked. The chip then shows as
                            // selected and cannot be toggled.
                            chip.isChecked = true
                            chip.isCheckable = false
                            // This is the same ChipGroup used as the inflate parent, looked up
                            // again by id.
                            requireView().findViewById<ChipGroup>(ViewIds.staff_detail_chip_group_positions).addView(chip)
                        }
                    }
                } else requireView().findViewById<LinearLayout>(ViewIds.staff_detail_ll_positions).visibility = View.GONE
                // A single qualification string fills one fixed chip in the layout rather than
                // inflated chips.
                if (!qualification.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(ViewIds.staff_detail_ll_qualification).visibility = View.VISIBLE
                    requireView().findViewById<Chip>(ViewIds.staff_detail_chip_qualification).text = qualification
                } else requireView().findViewById<LinearLayout>(ViewIds.staff_detail_ll_qualification).visibility = View.GONE
                // Medical items are shown as given, with no mapping from code to title.
                if (!medicalQualifications.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(ViewIds.staff_detail_ll_medicals).visibility = View.VISIBLE
                    val chipGroup =
                        requireView().findViewById<ChipGroup>(ViewIds.staff_detail_chip_group_medicals)
                    val inflater = LayoutInflater.from(requireContext())
                    medicalQualifications?.let {
                        for (item in it) {
                            val chip = inflater.inflate(
                                R.layout.item_chip_choice, chipGroup, false
                            ) as Chip
                            chip.id = View.generateViewId()
                            chip.text = item
                            chip.isChecked = true
                            chip.isCheckable = false
                            requireView().findViewById<ChipGroup>(ViewIds.staff_detail_chip_group_medicals)
                                .addView(chip)
                        }
                    }
                } else requireView().findViewById<LinearLayout>(ViewIds.staff_detail_ll_medicals).visibility = View.GONE
            } else {
                // Non-parent users never see these sections, even when the entity has the data.
                requireView().findViewById<LinearLayout>(ViewIds.staff_detail_ll_positions).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.staff_detail_ll_qualification).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.staff_detail_ll_medicals).visibility = View.GONE
            }
        }
    }

    /**
     * initViews looks up all of its ViewIds in this layout.
     */
    override fun getLayoutResId() = R.layout.fragment_staff_profile_detail

    companion object {
        const val DEFAULT_CODE = 0
    }
}
