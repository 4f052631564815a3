/*
 * Shows one child's attendance records as a paged, swipeable list and as marks on a calendar, and
 * lets staff sign for a day or record a non-attendance. onInitialize reads the child id and wires
 * the refresh, scroll and spinner listeners; choosing a spinner entry runs loadReports, which maps
 * the entry to a filter and queries the attendance service. onReportsLoaded then either replaces
 * or appends the shared reports list, and each time it rebuilds the calendar events from that
 * list. Tapping a row's body uploads the drawn signature and then posts an attendance update, and
 * onAttendanceUpdated ends that flow. Tapping a row's delete button opens a non-attendance dialog
 * instead.
 */
package au.com.dortelio.ui.childupcomingdays

import android.app.AlertDialog
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClient
import app.attendance.SignatureSubmitListener
import app.childcare.api.ApiHelper
import app.childcare.api.PrefsStore
import app.decoration.DividerItemDecoration
import listener.EndlessScrollListener
import listener.ItemClickListener
import app.upcoming.AttendanceListCallback
import app.upcoming.SignatureUpdateCallback
import app.upcoming.UpcomingDaysAdapter
import app.upcoming.UpcomingDaysPresenter
import app.upcoming.UpcomingDaysView
import app.upload.UploadResultReceiver
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CalendarView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.SignatureView
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_upcoming_days.*
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * This activity for show children upcoming days
 */
class UpcomingDaysActivity : BaseViewModelActivity<UpcomingDaysView, UpcomingDaysPresenter>(),
    UpcomingDaysView, ItemClickListener,
    SwipeRefreshLayout.OnRefreshListener,
    CalendarView.OnDateChangeListener {

    /**
     * Created anew in onReportsLoaded on every non-append load, so the append path and
     * onAttendanceUpdated rely on a first page having already arrived.
     */
    private lateinit var mAdapter: UpcomingDaysAdapter

    /**
     * Backs both the adapter and the calendar events: it is replaced on a fresh load and appended
     * to on load more.
     */
    private var reports: ArrayList<ReportEntity> = arrayListOf()
    /**
     * Set from the intent in onInitialize; if that extra is absent, onInitialize returns before
     * wiring any listener, so no load ever starts.
     */
    private lateinit var mChildId: String

    /**
     * Only onLoadMore does any work: it uses the current row count as the next start index, so
     * with 50 rows loaded the next request starts at 50.
     */
    private val itemSwipeListener = object : EndlessScrollListener() {
        override fun onScrollDown() {
        }

        override fun onLoadMore() {
            loadReports(reports.size)
        }

        override fun onScrollIdle() {
        }

        override fun onScrollUp() {
        }
    }

    override fun getViewModelClass(): Class<UpcomingDaysPresenter> =
        UpcomingDaysPresenter::class.java

    /**
     * The refresh indicator is cleared before the null check, so a null result still stops the
     * spinner. An append keeps the current adapter and swipe mode, while a fresh load picks the
     * swipe mode from the filter: 3 for the upcoming entry and 0 otherwise.
     */
    public override fun onReportsLoaded(reports: List<ReportEntity>?, isLoadMore: Boolean) {
        upcoming_days_refresh_layout.isRefreshing = false
        if (reports == null) return
        if (isLoadMore) {
            this.reports.addAll(reports)
            refreshCalendarEvents()

            mAdapter.notifyDataSetChanged()
            return
        }
        if (upcoming_days_spn_filter.selectedItem.toString() == getString(R.string.upcoming_attendance)) {
            upcoming_days_recycler_view.setSwipeMode(3)
        } else {
            upcoming_days_recycler_view.setSwipeMode(0)
        }

        // The received list becomes the shared list, and the new adapter is given this same
        // instance, so later addAll calls show up in it after notifyDataSetChanged.
        this.reports = reports as ArrayList<ReportEntity>
        mAdapter = UpcomingDaysAdapter(
            this,
            upcoming_days_spn_filter.selectedItem.toString(),
            this.reports
        )
        refreshCalendarEvents()
        upcoming_days_recycler_view.adapter = mAdapter
    }

    override fun getLayoutResId() = R.layout.activity_upcoming_days
    /**
     * attachView runs before the child id check, so the view is attached even when the activity
     * goes on to skip all setup.
     */
    override fun onInitialize(state: Bundle?) {
        super.onInitialize(state)
        attachView(this)
        intent.getStringExtra("intent_injury_child")
            ?.let { mChildId = it }
            ?: return
        upcoming_days_refresh_layout.setOnRefreshListener(this)
        upcoming_days_recycler_view.setEndlessScrollListener(itemSwipeListener)
        upcoming_days_spn_filter.adapter = ArrayAdapter(
            this, R.layout.item_spn_language_drop_down,
            resources.getStringArray(R.array.attendance_history_filter)
        )
        // Tints the spinner's background with the primary colour using SRC_ATOP.
        upcoming_days_spn_filter.background.setColorFilter(
            PorterDuffColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP
            )
        )
        //Recycler
        upcoming_days_recycler_view?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(
                this@UpcomingDaysActivity, RecyclerView.VERTICAL,
                false
            )
            addItemDecoration(
                DividerItemDecoration(
                    this@UpcomingDaysActivity,
                    R.drawable.divider_line
                )
            )
        }
        //Calendar
        upcoming_days_calendar_view.setOnDateChangeListener(this)
        upcoming_days_spn_filter.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?, position: Int, id: Long
                ) = loadReports()

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        // Selecting index 1 fires onItemSelected, which starts the first loadReports, so the
        // initial fetch happens here rather than through a direct call.
        upcoming_days_spn_filter.setSelection(1)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // A missing child name becomes an empty title rather than null.
        val extraChildName = intent.getStringExtra("intent_injury_child_name") ?: ""

        // Inflates layout_tablet and checks whether the layout_tablet id exists in it, which
        // depends on which resource variant the device loads. When it exists the title is
        // "<attendance history> - <name>", otherwise it is the name alone.
        val title = if (LayoutInflater.from(this)
                .inflate(R.layout.layout_tablet, null)
                .findViewById<View?>(R.id.layout_tablet) != null
        ) {
            "%s - %s".format(getString(R.string.attendance_history), extraChildName)
        } else extraChildName

        toolbar_txt_title.text = title
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_tab_calendar)
    }

    override fun onRefresh() {
        loadReports()
    }

    /**
     * Load children upcoming days
     */
    private fun loadReports(startIndex: Int = DEFAULT_INDEX) {
        // A start index of DEFAULT_INDEX (0) means a fresh load, and any other value requests a
        // further page of 50 rows from that offset.
        upcoming_days_refresh_layout.isRefreshing = true
        val fromSpinner = upcoming_days_spn_filter.selectedItem.toString()
        val filter: String
        // Matches against localized string resources, so an entry that matches none of the three
        // is sent unchanged as the filter.
        when (fromSpinner) {
            getString(R.string.upcoming_attendance) -> {
                filter = "upcoming"
            }

            getString(R.string.previous_attendance) -> {
                filter = "previous"
            }

            getString(R.string.absent_attendance) -> {
                filter = "quasadex"
            }

            else -> {
                filter = fromSpinner
            }
        }
        val presenter = viewModel
        val childId = mChildId
        val service = ApiClient().service
        // Each credential falls back to an empty string when preferences are unavailable or the
        // key is missing.
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // The callback receives the presenter and this start index, so a response can be handed
        // back along with the offset it was requested for.
        service.getChildAttendances(centreId, filter, childId, userId, token, startIndex, 50)
            .enqueue(AttendanceListCallback(presenter, startIndex))
    }

    /**
     * Rebuilds the whole event list from reports on every call, rather than adding only the new
     * rows.
     */
    private fun refreshCalendarEvents() {
        val seedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val events = arrayListOf<CalendarEntity>()

        reports.forEach { report ->
            try {
                events.add(
                    CalendarEntity().apply {
                        // isNorroTia is checked first, so a report that is both isNorroTia and not
                        // attending gets type 3; only attending reports without that flag get 1.
                        eventType = when {
                            report.isNorroTia -> 3
                            !report.isAttending -> 2
                            else -> 1
                        }
                        // A null date is parsed as an empty string and throws, and the empty catch
                        // then leaves that report out of the calendar. The other reports are still
                        // added.
                        startDate = BaseEntity().DateEntity(
                            seedDate.parse(report.attendanceDate ?: "")?.time
                                ?: 0L
                        )
                    }
                )
            } catch (_: Exception) {
            }
        }

        upcoming_days_calendar_view.apply {
            this.events = events
            refreshDays()
        }
    }

    /**
     * Only redraws the days; the events list is left unchanged when the month changes.
     */
    override fun onDateChanged(day: Int, month: Int) {
        upcoming_days_calendar_view.refreshDays()
    }

    /**
     * Progress is hidden on both outcomes, but the message and the list redraw happen only on
     * success.
     */
    override fun onAttendanceUpdated(success: Boolean) {
        hideProgress()
        if (success) {
            showMessage(R.string.your_signature_recorded)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        item as ReportEntity
        // Swiped-open rows are closed before the dialog appears. Submission is handed to
        // SignatureSubmitListener along with the dialog, the comment field and the item.
        if (view.id == R.id.item_notification_btn_delete) {
            upcoming_days_recycler_view.closeOpenedItems()
            val builder = AlertDialog.Builder(this)
            val dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_not_attending,
                null
            )
            builder.setCancelable(true)
            builder.setView(dialogView)

            val message = "%s\n%s(%s)".format(
                getString(R.string.main_popup_not_attending),
                item.child, item.attendanceDate
            )
            val okView = dialogView.findViewById<CustomClickTextView>(R.id.dialog_non_attendance_btn_ok)
            val title = dialogView.findViewById<CustomTextView>(R.id.dialog_non_attendance_lb_title)
            val comment = dialogView.findViewById<CustomEditText>(R.id.dialog_non_attendance_edt_comment)
            val signatureView =
                dialogView.findViewById<SignatureView>(R.id.dialog_non_attendance_signature_view)
            title.text = message
            comment.setHint(R.string.comments_reason)
            signatureView.setHint(R.string.signature)
            val alertDialog: AlertDialog = builder.create()
            okView.setOnClickListener(
                SignatureSubmitListener(signatureView, this, item, comment, alertDialog)
            )
            alertDialog.show()
            return
        } else {
            // Row-body path: an unchecked agreement box returns silently, while a missing
            // signature shows a message. The clicked view must be a LinearLayout holding both
            // widgets.
            val cbIAgreement =
                (view as LinearLayout).findViewById<CheckBox>(R.id.item_upcoming_days_cb_agreement)
            val svSignature = view.findViewById<View>(R.id.item_upcoming_days_sv)
            val signatureView = svSignature as SignatureView
            if (!cbIAgreement.isChecked) return
            if (!signatureView.isSigned()) {
                showMessage(R.string.must_sign_signature)
                return
            }
            // This progress is hidden either by the upload failure branch below or later in
            // onAttendanceUpdated.
            showProgress()
            val signatureBitmap = signatureView.signaturePad.signatureBitmap
            ApiHelper.instance.uploadSignature(
                this, signatureBitmap, object : UploadResultReceiver.ResultListener {
                    override fun onResult(resultCode: Int, resultData: Bundle?) {
                        // A null resultData counts as failure whatever the resultCode is.
                        if (resultData == null) {
                            showMessage(R.string.injury_report_media_fails)
                            hideProgress()
                        } else {
                            // The bitmap is recycled only after a successful upload, since nothing
                            // reads it after this point.
                            signatureBitmap.recycle()
                            val signature =
                                resultData.getString("intent_upload_service_media_url") as String
                            val presenter = viewModel
                            val childId = mChildId
                            // Builds a body of the form {"attendance": {Token, StaffId, ChildId,
                            // Signature, CentreId, AttendanceDate}}, taking the credentials from
                            // preferences as loadReports does.
                            val attendance = JsonObject()
                            attendance.addProperty(
                                "Token",
                                PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                            )
                            attendance.addProperty(
                                "StaffId",
                                PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                            )
                            attendance.addProperty("ChildId", childId)
                            attendance.addProperty("Signature", signature)
                            attendance.addProperty(
                                "CentreId",
                                PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                            )
                            attendance.addProperty("AttendanceDate", item.attendanceDate)
                            val body = JsonObject()
                            body.add("attendance", attendance)
                            // SignatureUpdateCallback gets the item and the uploaded signature URL
                            // together with the presenter.
                            ApiClient().service.updateChildAttendance(body)
                                .enqueue(SignatureUpdateCallback(item, signature, presenter))
                        }
                    }
                }
            )
            return
        }
    }

    /**
     * Switches the calendar between VISIBLE and GONE, so each call reverses the previous one.
     */
    override fun openReportListing() {
        upcoming_days_calendar_view.visibility =
            if (upcoming_days_calendar_view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Start index for a fresh, non-append load.
         */
        const val DEFAULT_INDEX = 0
    }
}
