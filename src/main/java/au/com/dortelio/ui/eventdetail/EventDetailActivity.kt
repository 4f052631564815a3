/*
 * Shows one calendar event fetched by the id passed in the launching intent, or redirects to the
 * main screen when no id is given. showEvents fills the toolbar, dates, room tags, RSVP state and
 * image from the first returned entity and stores it in calendarEntity. The toolbar, calendar and
 * RSVP actions all read calendarEntity afterwards. RSVP answers go through respondToRsvp to the
 * view model, and showRsvpStatus reloads the event on success so the counts and selections
 * refresh. Adding to the device calendar first ensures both calendar permissions are granted.
 */
package au.com.dortelio.ui.eventdetail

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.calendarevent.CalendarEventPresenter
import app.calendarevent.CalendarEventView
import app.calendarevent.EventDetailClickListener
import app.calendarevent.ClickHandler
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.ScalingImageView
import com.nex3z.flowlayout.FlowLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EventDetailActivity : BaseViewModelActivity<CalendarEventView, CalendarEventPresenter>(),
    CalendarEventView {

    /**
     * Null until showEvents receives a non-empty list; methods using it with !! assume that load
     * has finished.
     */
    var calendarEntity: CalendarEntity? = null

    override fun getViewModelClass() = CalendarEventPresenter::class.java

    /**
     * Besides returning the layout, this sets screenName as a side effect each time the layout id
     * is requested.
     */
    override fun getLayoutResId() = R.layout.activity_event_details.also {
        screenName = "Events"
    }

    /**
     * The early return covers calls made before the event is loaded; showEvents calls this again
     * once calendarEntity is set.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        if (calendarEntity == null) return
        findCachedView<CustomTextView>(R.id.toolbar_txt_title).text = calendarEntity!!.title
        findCachedView<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_event_add)
        findCachedView<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        presenter.attachView(this)

        val calendarId = intent.getStringExtra("intent_event_details")
        // With no id, this activity closes and the main screen starts in a fresh task with the
        // stated extras, clearing the existing back stack.
        if (calendarId.isNullOrEmpty()) {
            finish()
            Intent(this, MainActivity::class.java).apply {
                putExtra("intent_main_screen", 2)
                putExtra("intent_open_from_push", true)
                putExtra("intent_timeline_filter", "")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(this)
            }
        } else {
            // Each RSVP button gets its own listener, built with a fixed integer that differs per
            // button.
            findCachedView<CustomClickTextView>(R.id.event_detail_btn_going)
                .setOnClickListener(EventDetailClickListener(this, 0))
            findCachedView<CustomClickTextView>(R.id.event_detail_btn_maybe)
                .setOnClickListener(EventDetailClickListener(this, 2))
            findCachedView<CustomClickTextView>(R.id.event_detail_btn_not_attending)
                .setOnClickListener(EventDetailClickListener(this, 1))
            showProgress()
            viewModel.loadCalendarEvents(calendarId)
        }
    }

    override fun openReportListing() {
        // Both permissions are requested together with request code 1 if either is missing; the
        // event is added immediately only when both are already granted.
        val calendarPermissions = arrayOf(
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
        )
        if (!calendarPermissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED })
            ActivityCompat.requestPermissions(this, calendarPermissions, 1)
        else
            viewModel.addToCalendar(this, calendarEntity!!)
    }

    override fun showEvents(maybeList: List<CalendarEntity>?) {
        // An empty or null result closes the screen, so nothing below runs without an entity.
        if (maybeList.isNullOrEmpty()) return finish()
        calendarEntity = maybeList?.get(0)
        setupToolbar()

        findCachedView<CustomTextView>(R.id.event_detail_tv_title).text = calendarEntity!!.title
        findCachedView<CustomTextView>(R.id.event_detail_tv_description).text =
            calendarEntity!!.description
        // Dates are formatted with the pattern "MMM dd, yyyy HH:mm" in the US locale, prefixed
        // "To: " or "From: ". Either date being null throws here.
        findCachedView<CustomTextView>(R.id.event_detail_tv_end_date).text =
            String.format(Locale.US, "To: %s", SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.US).format(Date(calendarEntity!!.endDate!!.date)))
        findCachedView<CustomTextView>(R.id.event_detail_tv_start_date).text =
            String.format(Locale.US, "From: %s", SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.US).format(Date(calendarEntity!!.startDate!!.date)))

        if (calendarEntity?.rooms.isNullOrEmpty()) findCachedView<FlowLayout>(R.id.event_detail_v_rooms).visibility = View.GONE
        else {
            findCachedView<FlowLayout>(R.id.event_detail_v_rooms).visibility = View.VISIBLE
            // Old tags are cleared first because this method runs again after every successful
            // RSVP reload; without it, room tags would be duplicated.
            findCachedView<FlowLayout>(R.id.event_detail_v_rooms).removeAllViews()
            for (room in calendarEntity!!.rooms!!) {
                (layoutInflater.inflate(
                    R.layout.item_room_tag, findCachedView<FlowLayout>(R.id.event_detail_v_rooms), false
                ) as TextView).run {
                    text = room!!.roomName
                    findCachedView<FlowLayout>(R.id.event_detail_v_rooms).addView(this)
                }
            }
        }

        // The RSVP section appears only when both the preference flag and the event's own
        // requirement are true; if preferences are unavailable the flag counts as false.
        val isRSVPon =
            PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_EVENTS_RSVP", false)
            ?: false
        if (isRSVPon && calendarEntity!!.isRsvpReq) {
            // Every "Going" response is counted. Example: responses Going, Maybe, Going give "2
            // Going". Only the response whose parentId equals the stored user id sets the three
            // button selections. If no response matches, the buttons keep their previous state.
            var going = 0
            if (calendarEntity!!.rvsp != null) {
                for (r in calendarEntity!!.rvsp!!) {
                    if (r.attending == "Going") going++
                    if ((PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "") == r.parentId) {
                        findCachedView<CustomClickTextView>(R.id.event_detail_btn_going).isSelected = r.attending == "Going"
                        findCachedView<CustomClickTextView>(R.id.event_detail_btn_maybe).isSelected = r.attending == "Maybe"
                        findCachedView<CustomClickTextView>(R.id.event_detail_btn_not_attending).isSelected = r.attending == "Not Attending"
                    }
                }
            }
            findCachedView<CustomClickTextView>(R.id.event_detail_rvsp_counter).text =
                String.format(Locale.US, "%d Going", going)
            findCachedView<LinearLayout>(R.id.ll_event_detail_rsvp).visibility = View.VISIBLE
        }

        // A missing event picture falls back to the configured logo, or "-" when that preference
        // is absent. The built-in drawable is used only when that stored logo value is itself
        // empty; "-" is passed on to loadImage.
        val fullImageUrl = if (calendarEntity!!.picture.isNullOrEmpty())
            PrefsStore.sharedPreferences?.getString("PREF_CONFIG_FEATURE_LOGO", "-") ?: "-"
        else
            calendarEntity!!.picture

        if (fullImageUrl.isNullOrEmpty())
        findCachedView<ScalingImageView>(R.id.event_detail_imv).setImageResource(R.drawable.imv_login_logo)
        else
        AppUtils.loadImage(this,
            findCachedView<ScalingImageView>(R.id.event_detail_imv), fullImageUrl, null
        )
    }

    /**
     * Any label other than "maybe" or "going" is sent at once with the default index. Those two
     * labels instead open a dialog whose spinner is filled from the noOfBottles array, and the
     * dialog's OK handler receives the label and the dialog view.
     */
    fun respondToRsvp(view: TextView) {
        view.text.toString().let {
            if (it != getString(R.string.maybe) && it != getString(R.string.going)) {
                showProgress()
                viewModel.sendRsvp(it, calendarEntity!!.id, DEFAULT_INDEX)
                return
            }
            val dialogBuilder = AlertDialog.Builder(this)
            LayoutInflater.from(this).inflate(R.layout.dialog_rsvp_people, null).also { dialogView ->
                dialogBuilder.setCancelable(true)
                dialogBuilder.setView(dialogView)
                dialogView.findViewById<Spinner>(R.id.dialog_rsvp_spn_people).apply {
                    adapter = ArrayAdapter(
                        this@EventDetailActivity,
                        R.layout.item_spn_immunisation,
                        this@EventDetailActivity.resources.getStringArray(R.array.noOfBottles)
                    )
                    background.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(this@EventDetailActivity, R.color.colorPrimary),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                // The OK listener needs the created dialog, so it is attached after create() and
                // before show().
                val dialog = dialogBuilder.create().also { dialog ->
                    dialogView.findViewById<CustomClickTextView>(R.id.dialog_rsvp_btn_ok)
                        .setOnClickListener(ClickHandler(dialog, this, it, dialogView))
                }
                dialog.show()
            }
        }
    }

    /**
     * On success the event is reloaded so counts and button states reflect the new answer. On
     * failure the progress indicator is hidden and an error shown.
     */
    override fun showRsvpStatus(status: Boolean) {
        if (status) {
            showMessage(R.string.msg_event_responded)
            viewModel.loadCalendarEvents(calendarEntity!!.id)
        } else {
            hideProgress()
            showMessage(R.string.err_event_cant_response)
        }
    }

    /**
     * The request code is not checked. The event is added only when results exist and every one is
     * granted; an empty array, as from a cancelled request, does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults.count { it == PackageManager.PERMISSION_GRANTED } == grantResults.size)
            viewModel.addToCalendar(this, calendarEntity!!)
    }

    private companion object {
        const val DEFAULT_INDEX = 0
    }

    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Misses are not cached and retried next call; the cast to T is unchecked and fails where the
     * result is used.
     */
    fun <T : View?> findCachedView(id: Int): T {
        var viewHolder = viewCache[id]
        if (viewHolder == null) {
            viewHolder = findViewById<View>(id)
            if (viewHolder != null) {
                viewCache[id] = viewHolder
            }
        }
        @Suppress("UNCHECKED_CAST")
        return viewHolder as T
    }
}
