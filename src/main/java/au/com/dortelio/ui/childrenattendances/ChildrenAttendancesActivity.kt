/*
 * Shows a chosen child's attendance records in a paged, swipeable list and marks them on a
 * calendar, with filtering, pull-to-refresh and signature submission. onInitialize wires the
 * listeners and asks for the parent's children; showUsers fills the child spinner, after which
 * either spinner's selection runs loadAttendances. showReports receives each page and either
 * replaces the list or appends to it, then rebuilds the calendar events. Row clicks either open a
 * not-attending dialog or upload a drawn signature and then post an attendance update, with
 * onSignatureUpdated refreshing the list.
 */
package au.com.dortelio.ui.childrenattendances

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CalendarView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.SignatureView
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import app.childcare.api.ApiHelper
import app.childcare.api.PrefsStore
import app.attendance.SignatureSubmitListener
import attendancereport.ReportListCallback
import attendancereport.ReportPresenter
import attendancereport.ReportView
import attendancereport.SignatureUpdateCallback
import attendancereport.UserListCallback
import app.norrotia.RoomSpinnerAdapter
import client.ApiClient
import com.google.gson.JsonObject
import app.decoration.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_children_attendances.*
import listener.EndlessScrollListener
import listener.ItemClickListener
import app.upcoming.UpcomingDaysAdapter
import app.upload.UploadResultReceiver
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class ChildrenAttendancesActivity : BaseViewModelActivity<ReportView, ReportPresenter>(),
        ReportView, ItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        CalendarView.OnDateChangeListener {

    /**
     * Stays null until showUsers gets a non-empty list. While it is null, getSelectedChildId
     * returns null, so loading and signature submission do nothing.
     */
    private var childAdapter: RoomSpinnerAdapter? = null
    /**
     * Replaced on a fresh load and appended to on load-more. Its size is the offset of the next
     * page.
     */
    private var reports = ArrayList<ReportEntity>()

    /**
     * Created only on a fresh (non-load-more) showReports. A load-more or onSignatureUpdated
     * arriving before that would throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter: UpcomingDaysAdapter

    private val swipeListener = object : EndlessScrollListener() {
        override fun onScrollUp() {}
        override fun onScrollDown() {}
        // Uses the number of records already held as the offset. For example, after one 50-record
        // page the next request starts at offset 50.
        override fun onLoadMore() = loadAttendances(reports.size)
        override fun onScrollIdle() {}
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showReports(reports: List<ReportEntity>?, isLoadMore: Boolean) {
        // The refresh spinner is stopped before the null check, so a failed load still clears it.
        children_attendances_refresh_layout.isRefreshing = false
        reports ?: return
        // Load-more keeps the existing adapter and only notifies it, so the scroll position is not
        // reset.
        if (isLoadMore) {
            this.reports.addAll(reports)
            updateCalendar()
            adapter.notifyDataSetChanged()
        } else {
            val selectedItem =
                children_attendances_spn_filter.selectedItem.toString()
            // The filter label is compared with the localized string. Only the upcoming filter
            // gets swipe mode 3; every other filter gets 0.
            if (selectedItem == getString(R.string.upcoming_attendance))
                children_attendances_recycler_view.setSwipeMode(3)
            else children_attendances_recycler_view.setSwipeMode(0)
            // The cast needs the incoming list to be an ArrayList, otherwise it throws
            // ClassCastException.
            this.reports = reports as ArrayList<ReportEntity>
            adapter = UpcomingDaysAdapter(this, selectedItem, this.reports)
            updateCalendar()
            children_attendances_recycler_view.setAdapter(adapter)
        }
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // Attaches this activity as the presenter's view before any request is queued.
        attachView(this)

        children_attendances_refresh_layout.setOnRefreshListener(this)
        children_attendances_recycler_view.setEndlessScrollListener(swipeListener)

        with(children_attendances_spn_filter) {
            val filters = this@ChildrenAttendancesActivity.resources
                    .getStringArray(R.array.attendance_history_filter)
            // The spinner shows the entries of this string array, and loadAttendances later maps
            // those labels to request values.
            adapter = ArrayAdapter(this@ChildrenAttendancesActivity, R.layout.item_spn_daily, filters)
            background.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(this@ChildrenAttendancesActivity,
                            R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
        }

        children_attendances_recycler_view?.setHasFixedSize(true)
        children_attendances_recycler_view?.setLayoutManager(
                LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL,
                        false))
        children_attendances_recycler_view?.addItemDecoration(
                DividerItemDecoration(this, R.drawable.divider_line))
        children_attendances_calendar_view.setOnDateChangeListener(this)
        children_attendances_spn_filter.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?,
                                        position: Int, id: Long) {
                loadAttendances()
            }
        }
        // Preselects the second filter entry. Its listener runs loadAttendances, which returns at
        // once while no child adapter exists yet.
        children_attendances_spn_filter.setSelection(1)
        children_attendances_spn_children.apply {
            background.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(this@ChildrenAttendancesActivity,
                            R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
            onItemSelectedListener = object : OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {}

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int,
                                            id: Long) {
                    loadAttendances()
                }
            }
        }
        // Loads the children of the signed-in user into the child spinner
        val apiService = ApiClient().apiService
        // Missing preferences, or an absent SharedPreferences, fall back to empty strings rather
        // than null.
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // The children list is handed to the presenter through UserListCallback.
        apiService.getUsersByParentId(centreId, userId, token).enqueue(UserListCallback(viewModel))
    }

    /**
     * The default offset of 0 means a fresh load. Only the scroll listener passes a non-zero
     * offset.
     */
    private fun loadAttendances(offSet: Int = Companion.START_OFFSET) {
        val childId = getSelectedChildId()
        // No child selected means no request and no refresh indicator.
        if (childId.isNullOrEmpty()) return
        children_attendances_refresh_layout.isRefreshing = true
        var selectedItem =
            children_attendances_spn_filter.selectedItem.toString()
        // Maps the localized filter labels to the values the API expects. A label matching none of
        // the cases is sent unchanged.
        selectedItem = when (selectedItem) {
            getString(R.string.upcoming_attendance) -> "upcoming"
            getString(R.string.previous_attendance) -> "previous"
            getString(R.string.absent_attendance) -> "quasadex"
            else -> selectedItem
        }
        val apiService = ApiClient().apiService
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // Requests pages of 50 records. The same offset is also given to ReportListCallback.
        apiService.getAttendances(centreId, selectedItem, childId, userId, token, offSet, 50)
                .enqueue(ReportListCallback(viewModel, offSet))
    }

    private fun updateCalendar() {
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val events = ArrayList<CalendarEntity>()
        // Each report becomes at most one calendar event. A report that throws while being
        // converted is skipped, and the rest are still processed.
        reports.forEach { attendance ->
            try {
                // Event type: 3 casual booking, 2 not attending, 1 attending
                val calendar = CalendarEntity().apply {
                    // Checked in order, so isNorroTia wins: a record with isNorroTia true is type
                    // 3 even if isAttending is false.
                    eventType = when {
                        attendance.isNorroTia -> 3
                        !attendance.isAttending -> 2
                        else -> 1
                    }
                }
                // A null date becomes an empty string, which SimpleDateFormat.parse rejects with
                // ParseException, so that report is dropped by the catch.
                val date = formatter.parse(attendance.attendanceDate ?: "")
                calendar.setStartDate(BaseEntity().DateEntity(date?.time ?: 0L))
                events.add(calendar)
            } catch (ex: Exception) {
            }
        }
        with(children_attendances_calendar_view) {
            // The whole event list is replaced, never merged, and then the days are redrawn.
            this.events = events
            this.refreshDays()
        }
    }

    /**
     * Reads the user at the spinner's current position from childAdapter. The result is null only
     * when no adapter is set, or when that user's id is null.
     */
    private fun getSelectedChildId(): String? {
        val adapter = childAdapter ?: return null
        val selectedChild =
            adapter.getUser(children_attendances_spn_children.selectedItemPosition)
        return selectedChild.id
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onSignatureUpdated(isSuccess: Boolean) {
        hideProgress()
        // On failure only the progress indicator is hidden, and no message is shown.
        if (isSuccess) {
            showMessage(R.string.your_signature_recorded)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onItemClick(item: Any?, button: View, pos: Int) {
        val attendance = item as ReportEntity
        // Only the delete button opens the not-attending dialog. Every other click is handled as
        // the row's agreement layout below.
        if (button.id == R.id.item_notification_btn_delete) {
            children_attendances_recycler_view.closeOpenedItems()
            val builder = AlertDialog.Builder(this)
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_not_attending, null)
            builder.setCancelable(true)
            builder.setView(view)
            val title = String.format("%s\n%s(%s)", getString(R.string.main_popup_not_attending),
                    attendance.child, attendance.attendanceDate)
            val btnOk = view.findViewById<CustomClickTextView>(R.id.dialog_non_attendance_btn_ok)
            val titleView = view.findViewById<CustomTextView>(R.id.dialog_non_attendance_lb_title)
            val comment = view.findViewById<CustomEditText>(R.id.dialog_non_attendance_edt_comment)
            val signatureView =
                view.findViewById<SignatureView>(R.id.dialog_non_attendance_signature_view)
            titleView.text = title
            comment.setHint(R.string.comments_reason)
            signatureView.setHint(R.string.signature)
            val dialog = builder.create()
            // The OK button's listener receives the signature view, comment field, attendance and
            // dialog, so submission and dismissal happen there.
            btnOk.setOnClickListener(SignatureSubmitListener(signatureView, this, attendance,
                    comment, dialog))
            dialog.show()
            return
        }
        // Assumes the clicked view is a LinearLayout that holds the agreement checkbox and the
        // signature view.
        val checkButton = button as LinearLayout
        val cbAgree =
            checkButton.findViewById<CheckBox>(R.id.item_upcoming_days_cb_agreement)
        val signatureView = checkButton.findViewById<View>(R.id.item_upcoming_days_sv)
        signatureView as SignatureView
        // An unchecked agreement is ignored silently. A missing signature shows a message instead.
        if (!cbAgree.isChecked) return
        if (!signatureView.isSigned()) {
            showMessage(R.string.must_sign_signature)
            return
        }
        val childId = getSelectedChildId()
        if (childId.isNullOrEmpty()) return
        // Progress stays visible until the upload fails or onSignatureUpdated runs.
        showProgress()
        val bitmap = signatureView.signaturePad.signatureBitmap
        ApiHelper.instance.uploadSignature(this, bitmap, object : UploadResultReceiver.ResultListener {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                // A null result bundle counts as failure whatever resultCode holds.
                if (resultData == null) {
                    showMessage(R.string.injury_report_media_fails)
                    hideProgress()
                    return
                }
                bitmap.recycle()
                // The uploaded image URL is sent as the Signature field and also passed to
                // SignatureUpdateCallback.
                val imageUrl = resultData.getString("intent_upload_service_media_url") as String
                val presenter = viewModel
                val json = JsonObject()
                json.addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                json.addProperty("StaffId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                json.addProperty("ChildId", childId)
                json.addProperty("Signature", imageUrl)
                json.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                json.addProperty("AttendanceDate", attendance.attendanceDate)
                // The API expects the fields nested under an "attendance" key.
                val body = JsonObject()
                body.add("attendance", json)
                ApiClient().apiService.updateAttendance(body)
                        .enqueue(SignatureUpdateCallback(attendance, imageUrl, presenter))
            }
        })
    }

    override fun getLayoutResId(): Int = R.layout.activity_children_attendances

    /**
     * Each call flips the calendar between visible and gone.
     */
    override fun openReportListing() {
        children_attendances_calendar_view.apply {
            visibility = if (visibility == View.VISIBLE)
                View.GONE else View.VISIBLE
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.children_attendances)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_tab_calendar)
    }

    override fun getViewModelClass(): Class<ReportPresenter> = ReportPresenter::class.java

    /**
     * Month and year are unused. The calendar just redraws with its current events.
     */
    override fun onDateChanged(month: Int, year: Int) {
        children_attendances_calendar_view.refreshDays()
    }

    override fun showUsers(users: List<UserEntity>?) {
        users ?: return
        // An empty or null list leaves any earlier child adapter in place.
        if (users.isEmpty()) return
        childAdapter = RoomSpinnerAdapter(this, R.layout.item_spn_daily, users)
        children_attendances_spn_children.adapter = childAdapter
    }

    /**
     * Pull-to-refresh always reloads from offset 0, replacing the list.
     */
    override fun onRefresh() {
        loadAttendances()
    }

    companion object {
        /**
         * Offset of the first page, used as loadAttendances' default.
         */
        const val START_OFFSET = 0
    }
}
