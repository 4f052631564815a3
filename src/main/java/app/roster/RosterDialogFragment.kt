/*
 * Shows the roster list and, when a staff entry is tapped, builds a details dialog for that
 * person. initViews sets up the recycler view, and onItemClick passes the tapped HomePopupEntity
 * to showRosterDialog. That method fills the dialog from the entry, then walks every roster group
 * held by the host RosterActivity to list the same staff member's shifts and total their hours.
 * The host must be a RosterActivity whose rosters list is already loaded before any item is
 * tapped.
 */
package app.roster

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseFragment
import app.attendance.DismissDialogClickListener
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import listener.ItemClickListener
import app.resources.ViewIds
import app.timepicker.ClickDispatcher
import app.ui.misc.RecyclerViewSetup
import au.com.dortelio.entity.HomePopupEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Acts as its own item click listener, so taps on roster rows arrive in onItemClick.
 */
class RosterDialogFragment : RosterFragment(), ItemClickListener {
    companion object {
        const val NO_VALUE = 0
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_roster
    }

    /**
     * The recycler view is looked up through the fragment's view, so this needs to run after the
     * view is inflated; if it is not found, setup is skipped quietly.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        val activity = getBaseActivity()
        val recyclerView = view?.findViewById<View?>(ViewIds.fm_roster_recycler_view) as RecyclerView?
        val layoutManager = LinearLayoutManagerWrapper(activity, RecyclerView.VERTICAL, false)
        if (recyclerView != null) {
            // Passes a vertical, non-reversed layout manager and the primary divider drawable to
            // the shared setup helper.
            RecyclerViewSetup.setupRecyclerView(recyclerView, false, layoutManager, activity, R.drawable.divider_line_primary)
        }

    }

    /**
     * The item is cast without a check, so a tapped item that is not a HomePopupEntity throws
     * ClassCastException.
     */
    override fun onItemClick(item: Any?, view: View, position: Int) {
        showRosterDialog(item as HomePopupEntity)
    }

    fun showRosterDialog(homePopupEntity: HomePopupEntity) {
        val builder = android.app.AlertDialog.Builder(getBaseActivity())
        val dialogView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.dialog_roster_medication, null as ViewGroup?)
        // Only hours and minutes are parsed, so every parsed time lands on the same epoch day and
        // two times can be subtracted directly.
        var popupRosterDateFormat = SimpleDateFormat("HH:mm", Locale.US)
        builder.setCancelable(true).setView(dialogView)
        (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_lb_info) as CustomClickTextView).text = homePopupEntity.username
        (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_tv_staff_education) as CustomTextView).text = homePopupEntity.qualifications
        val baseActivity = getBaseActivity()
        val staffImage = dialogView.findViewById<View>(ViewIds.dialog_roster_medication_imv) as CircularImageView
        AppUtils.loadAvatar(baseActivity, staffImage, homePopupEntity.staffId, "staff", false)
        // The acknowledge button is shown (visibility 0, View.VISIBLE) only when the entry's
        // staffId equals the stored user id; for anyone else it is set to 8, View.GONE.
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        if (homePopupEntity.staffId == userId) {
            (dialogView.findViewById<View>( ViewIds.dialog_roster_medication_btn_acknowledge) as CustomClickTextView).visibility =
                    0
            (dialogView.findViewById<View>( ViewIds.dialog_roster_medication_btn_acknowledge) as CustomClickTextView)
                    .setOnClickListener(ClickDispatcher(this))
        } else {
            (dialogView.findViewById<View>( ViewIds.dialog_roster_medication_btn_acknowledge) as CustomClickTextView).visibility =
                    8
        }

        // If the person has none of the three medical qualifications, the whole medication section
        // is hidden; otherwise each of the three labels is shown or hidden on its own.
        if (!homePopupEntity.isAnaphylaxis && !homePopupEntity.isFirstAid && !homePopupEntity.isAsthma) {
            (dialogView.findViewById<View> (ViewIds.dialog_roster_medication_lb_medication) as CustomClickTextView).visibility =
                    8
            (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_ll_medication) as LinearLayout).visibility =
                    8
        } else {
            (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_tv_asthma) as CustomTextView).visibility =
                    if (homePopupEntity.isAsthma) 0 else 8
            (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_tv_first_aid) as CustomTextView).visibility =
                    if (homePopupEntity.isFirstAid) 0 else 8
            (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_tv_anaphylaxis) as CustomTextView).visibility =
                    if (homePopupEntity.isAnaphylaxis) 0 else 8
        }

        // Throws if the host is not a RosterActivity or if its rosters list is still null.
        val rosterActivity = getBaseActivity() as RosterActivity
        val rosterList = rosterActivity.rosters!!
        var totalMillis = 0L
        for (rosterEntity in rosterList) {
            for (child in rosterEntity.childList) {
                // Only HomePopupEntity children belonging to the same staffId are counted and
                // listed, so one person's shifts across all days end up in this one dialog.
                if (child is HomePopupEntity) {
                    if (child.staffId == homePopupEntity.staffId) {
                        // shifts in programming rooms do not count towards the weekly hours
                        var countsTowardsHours = true
                        val roomName = child.roomName
                        // The room name is matched case-insensitively, so "Programming Room" is
                        // excluded as well. A null room name also keeps the shift out of the
                        // total, although a row is still added for it.
                        if (roomName == null || roomName.contains("programming", true)) {
                            countsTowardsHours = false
                        }

                        if (countsTowardsHours && child.start != null && child.end != null) {
                            try {
                                // A shift with no start or end time is skipped by the check
                                // above and adds nothing to the total.
                                val start = child.start!!
                                val startDate = popupRosterDateFormat.parse(start)
                                val end = child.end!!
                                val endDate = popupRosterDateFormat.parse(end)
                                val endTime = endDate!!.time
                                // Adds end minus start in milliseconds. For example, "09:00" to
                                // "17:30" adds 30,600,000. An unparseable time only prints the
                                // stack trace, and that shift adds nothing.
                                totalMillis = endTime - startDate!!.time + totalMillis
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                        }

                        // Inflating with the container as parent but attachToRoot false gives the
                        // row that container's layout params without attaching it; the explicit
                        // addView below attaches it.
                        val rosterRow =
                            layoutInflater.inflate(R.layout.item_dialog_my_roster, dialogView.findViewById(ViewIds.dialog_roster_medication_ll_roster) as LinearLayout, false)
                        (rosterRow.findViewById<View>(ViewIds.item_dialog_my_roster_tv_day) as CustomTextView).text =
                                rosterEntity.groupTitle?.substring(0, 3) +
                                        " (" + child.shift + ")"
                        (rosterRow.findViewById<View> (ViewIds.item_dialog_my_roster_tv_room) as CustomTextView).text =
                                child.roomName
                        (dialogView.findViewById<View> (ViewIds.dialog_roster_medication_ll_roster)  as LinearLayout).addView(rosterRow)
                    }
                }
            }
        }

        // Splits the total into whole hours and leftover whole minutes, dropping seconds. For
        // 30,600,000 ms: hours = 8, remainder = 1,800,000, minutes = 30, giving "… - 8 hr 30 min".
        val hours = (totalMillis / 3600000).toInt()
        val remainder = totalMillis - 3600000L * hours
        val minutes = if (remainder != 0L) (remainder / 60000).toInt().toLong() else remainder
        val summary = this.getString(R.string.roster_this_week) +
                " - " + String.format("%s hr %s min", hours.toLong(), minutes)
        (dialogView.findViewById<View>(ViewIds.dialog_roster_medication_lb_roster) as CustomClickTextView).text =
                summary
        // The dialog is created and shown before the cancel button is wired, because
        // DismissDialogClickListener needs the dialog instance.
        val dialog = builder.create()
        dialog.show()
        (dialogView.findViewById<View>(ViewIds.dialog_roster_btn_cancel) as CustomImageButton)
                .setOnClickListener(DismissDialogClickListener(dialog, 5))
    }
}
