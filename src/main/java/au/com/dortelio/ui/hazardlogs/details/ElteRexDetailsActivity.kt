/*
 * Shows one hazard log entry, passed in through the launching intent, as a read-only details
 * screen with a submit button. setupToolbar reads the entry into mLog, and onInitialize then fills
 * labels, the priority text and colour, the status radio button, and the optional solution, notes,
 * media and avatar sections from it. Sections whose data is empty keep the visibility they have in
 * the layout. The presenter reports the submit result through setRefreshing, which closes the
 * screen with RESULT_OK on success.
 */
package au.com.dortelio.ui.hazardlogs.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import au.com.dortelio.entity.HazardEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import app.api.ClickHandler
import kotlinx.android.synthetic.main.activity_hazard_log_details.*
import app.presenter.notification.NotificationPresenter
import app.presenter.notification.NotificationView
import app.childcare.api.AppUtils
import java.util.Locale

class ElteRexDetailsActivity :
    BaseViewModelActivity<NotificationView, NotificationPresenter>(),
    NotificationView {

    /**
     * Set only in setupToolbar, so that must run before onInitialize reads it, or the first access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mLog: HazardEntity

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)

        hazard_detail_lb_priority.text = String.format(
            "%s :", getString(R.string.hazard_priority_level)
        )
        hazard_detail_lb_date.text = String.format("%s :", getString(R.string.hazard_due_date))
        hazard_detail_lb_log_date.text = String.format("%s :", getString(R.string.date_logged))
        hazard_detail_tv_title.text = mLog.issue
        hazard_detail_tv_date.text = mLog.dueDate
        hazard_detail_tv_location?.text = mLog.location
        hazard_detail_tv_log_date.text =
            mLog.dateAdded.getDateString("yyyy-MM-dd")

        // Load priority
        var priorityColor = R.color.colorPrimary
        // Priorities 1 to 5 each pick a label and a matching colour; for example 4 gives the high
        // label drawn in R.color.high. Any other value leaves the text empty and the colour at
        // colorPrimary.
        val priority = when (mLog.priority) {
            1 -> {
                priorityColor = R.color.very_low
                getString(R.string.very_low)
            }
            2 -> {
                priorityColor = R.color.low
                getString(R.string.low)
            }
            3 -> {
                priorityColor = R.color.medium
                getString(R.string.medium)
            }
            4 -> {
                priorityColor = R.color.high
                getString(R.string.high)
            }
            5 -> {
                priorityColor = R.color.very_high
                getString(R.string.very_high)
            }
            else -> ""
        }
        hazard_detail_tv_priority.text = priority
        hazard_detail_tv_priority.setTextColor(ContextCompat.getColor(this, priorityColor))

        // Load description
        hazard_detail_tv_description.text = mLog.description

        // Load solution
        if (mLog.solution.isNotEmpty()) {
            hazard_detail_tv_solution.visibility = View.VISIBLE
            hazard_detail_lb_solution.visibility = View.VISIBLE
            hazard_detail_tv_solution.text = mLog.solution
        }

        // Load progress note
        if (mLog.progressNotes.isNotEmpty()) {
            hazard_detail_edt_progress_notes.visibility = View.VISIBLE
            hazard_detail_lb_progress_notes.visibility = View.VISIBLE
            hazard_detail_edt_progress_notes.setText(mLog.progressNotes)
        }

        // Load status
        val status = mLog.status.lowercase(Locale.US)
        // Both sides are lowercased with Locale.US so the match ignores case and does not depend
        // on the device locale; "RESOLVED" selects the resolve button, and any unmatched or empty
        // status falls back to open.
        val checkedId =
            if (status == getString(R.string.in_progress).lowercase(Locale.US)) {
                R.id.hazard_rb_status_in_progress
            } else {
                if (status == getString(R.string.resolved).lowercase(Locale.US)) {
                    R.id.hazard_rb_status_resolve
                } else {
                    R.id.hazard_rb_status_open
                }
            }
        findViewById<RadioButton>(checkedId).isChecked = true

        // Load media view
        if (!mLog.mediaUrl.isNullOrEmpty()) {
            // mLog.mediaUrl is read into a local and unwrapped with let because its type is
            // nullable, even though the check above has ruled out null.
            val mediaUrl = mLog.mediaUrl
            hazard_detail_lb_media.visibility = View.VISIBLE
            hazard_detail_mv_media.visibility = View.VISIBLE
            mediaUrl?.let { hazard_detail_mv_media.setMedia(this, it, null) }
        }

        // Load avatars
        if (!mLog.teamMembers.isNullOrEmpty()) {
            hazard_detail_hv_avatars.visibility = View.VISIBLE
            // Clearing first means the row holds exactly one avatar per team member, even if this
            // block runs again.
            hazard_detail_ll_avatars.removeAllViews()
            val inflater = LayoutInflater.from(this)
            mLog.teamMembers!!.forEach {
                // With a null parent the item's root layout params are ignored, so addView gives
                // each avatar the container's default params.
                val view = inflater.inflate(R.layout.item_program_detail_avatar, null)
                val avatar = view.findViewById<ImageView>(R.id.item_program_detail_imv_avatar)
                AppUtils.loadAvatar(this, avatar, it, "staff", false)
                hazard_detail_ll_avatars.addView(view)
            }
        }

        val clickHandler = ClickHandler(this@ElteRexDetailsActivity)
        hazard_btn_submit.setOnClickListener(clickHandler)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_hazard_log_details
    }

    override fun setupToolbar() {
        super.setupToolbar()
        mLog =
            intent.getSerializableExtra("intent_post_media") as HazardEntity
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_txt_title.setText(R.string.hazard_maintain)
        toolbar_btn_right.visibility = View.GONE
    }

    override fun getViewModelClass(): Class<NotificationPresenter> {
        return NotificationPresenter::class.java
    }

    /**
     * Success shows a message, returns RESULT_OK to the caller and closes the screen; failure
     * shows an error and keeps the screen open for another try.
     */
    override fun setRefreshing(isResultSuccess: Boolean) {
        if (isResultSuccess) {
            showMessage(R.string.success)
            setResult(RESULT_OK)
            finish()
        } else {
            showMessage(R.string.err_update_password_fail)
        }
    }
}
