/*
 * Shows the attendance list for one day and one room, with totals, and lets staff sign children in
 * or out, alone or in bulk, mark a child as not attending, add an entry, undo a sign-in or
 * sign-out, and move a child to another room. initViews reads the starting date, requests the tag
 * list and wires the date arrows, the toolbar buttons and a local broadcast receiver. Each reload
 * goes through onRoomSelected, which builds a request from stored credentials, the room spinner,
 * the chosen tag and selectedDate, and hands the result to callbacks that hold the presenter. The
 * list arrives in showReportList, which rebuilds attendanceAdapter; most actions end by calling
 * onRoomSelected(true) so the list matches the server again. The receiver is registered in
 * initViews and removed in onDestroyView, so the two must stay paired.
 */
package au.com.dortelio.ui.report.attendances

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.PopupMenu
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.JsonObject
import com.turingtechnologies.materialscrollbar.AlphabetIndicator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_change_child_room.view.*
import kotlinx.android.synthetic.main.fragment_report.*
import listener.ItemClickListener
import api.ApiClient
import api.ApiService2
import app.attendance2.AttendancePresenter
import app.attendance2.AttendanceReportAdapter
import app.attendance2.AttendanceReportCallback
import app.attendance2.AttendanceView
import app.attendance2.DatePickerListener
import app.attendance2.NonAttendanceCallback
import app.attendance2.RecordCallback
import app.attendance2.RevertCallback
import app.attendance2.SignInOutClickListener
import attendance.TagListConsumer
import app.timepicker.ReportListFragment
import app.adapter.HomeDialogClickListener
import app.injury.list.FilterMenuListener
import library.ReviewsConsumer
import app.checkin.room.RoomAdapter
import app.calendarevent.ClickHandler
import rx.ErrorConsumer
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import app.ui.misc.RecyclerViewSetup
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The type parameters bind this fragment to AttendancePresenter, which getModelClass also returns.
 * The fragment is the view the presenter drives, and it is also the click listener given to every
 * AttendanceReportAdapter it creates.
 */
class AttendancesFragment: ReportListFragment<AttendanceView, AttendancePresenter>(),
    AttendanceView, ItemClickListener {

    override fun getLayoutResId() = R.layout.fragment_report
    override fun getModelClass() = AttendancePresenter::class.java

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Null until the first list arrives. It is replaced on every list that is shown, and
     * showSignDialog and showResult read and clear the checked rows through it.
     */
    private var attendanceAdapter: AttendanceReportAdapter? = null
    /**
     * Rebuilt in showReportList from each row: name from child, id from childId, and info from the
     * attendance record id.
     */
    @JvmField
    var userList = ArrayList<UserEntity>()
    @JvmField
    var selectedDate = Calendar.getInstance()

    override fun initViews() {
        super.initViews()
        setView(this)
        // The argument is expected as yyyy-MM-dd. A missing, empty or unparseable value leaves the
        // fragment on the current day and time.
        val dateStr = arguments?.getString("attendance_date", "") ?: ""
        if (dateStr.isNotEmpty()) {
            try {
                // Locale.US keeps the pattern's digits and separators readable whatever the device
                // locale is.
                val newDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateStr) as Date
                selectedDate.time = newDate
            } catch (e: ParseException) {
                selectedDate.time = Date()
            }
        } else {
            selectedDate.time = Date()
        }
        // This must run after selectedDate is set, because the label is formatted from it.
        updateDateLabel()

        // load the tags used by the tag filter
        val attendancePresenter = model
        // Progress is shown before the tag request. Closing it is left to the consumers below.
        attendancePresenter.view?.showProgress()
        // The credentials come from shared preferences. If the preferences or the keys are
        // missing, an empty string is sent in their place.
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // Tags go to TagListConsumer and errors to ErrorConsumer, and both of them hold the
        // presenter.
        network.ApiClient.create(ApiService2::class.java).getTags(centreId, userId, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TagListConsumer(attendancePresenter), ErrorConsumer(attendancePresenter))

        getRefreshLayout().isEnabled = true
        getRefreshLayout().setOnRefreshListener(this)
        getSytalioTimeLayout().visibility = View.GONE
        layout_ll_date.visibility = View.VISIBLE
        report_list_touch_scroll_bar.visibility = View.VISIBLE
        report_list_tv_child_count.visibility = View.VISIBLE
        getRecyclerView().setSwipeMode(1)
        report_list_touch_scroll_bar.apply {
            setIndicator(AlphabetIndicator(baseActivity), true)
            a0 = true
        }
        // Any local broadcast with the action intent_sign_in_success triggers a reload that keeps
        // the load-more flag set.
        LocalBroadcastManager.getInstance(baseActivity).registerReceiver(
            signInChildReceiver, IntentFilter("intent_sign_in_success")
        )
        date_next_prev_imv_left.setOnClickListener {
            // Adding to DAY_OF_WEEK moves the calendar by whole days, rolling over into the
            // previous month or year when needed. onDateChanged then reloads the list and updates
            // the arrow and the label.
            selectedDate.add(Calendar.DAY_OF_WEEK, -1)
            onDateChanged()
        }
        date_next_prev_imv_right.setOnClickListener {
            selectedDate.add(Calendar.DAY_OF_WEEK, 1)
            onDateChanged()
        }
        // onRoomSelected gives this toolbar button the sign-in icon, so it serves as bulk sign-in
        // for the children ticked in the list.
        baseActivity.findViewById<AppCompatImageButton>(R.id.toolbar_btn_video).setOnClickListener {
            val selectedItemPosition = getRoomSpinner().selectedItemPosition
            // Bulk sign-in and sign-out need a specific room. Spinner position 0 and the pending
            // entry (the last, added only when parents may sign children in) are both ignored.
            val isAll = (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_PARENT_SIGN_CHILDREN_IN", false) ?: false) && selectedItemPosition == rooms.lastIndex
            if (selectedItemPosition == 0 || isAll) return@setOnClickListener
            showSignDialog(true)
        }
        // This is the mirror of the sign-in button. onRoomSelected gives it the sign-out icon, and
        // it passes false so the dialog signs the ticked children out.
        baseActivity.findViewById<AppCompatImageButton>(R.id.toolbar_btn_library).setOnClickListener {
            val selectedItemPosition = getRoomSpinner().selectedItemPosition
            val isAll = (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_PARENT_SIGN_CHILDREN_IN", false) ?: false) && selectedItemPosition == rooms.lastIndex
            if (selectedItemPosition == 0 || isAll) return@setOnClickListener
            showSignDialog(false)
        }
    }

    /**
     * Works out the totals and puts the rows on screen. userList is cleared and the refresh
     * spinner is stopped before the null check, so a null list leaves userList empty and the
     * adapter unchanged. Only attending rows are counted, and of those only status 1 counts as in
     * centre. For example, three rows with two attending, one of them status 1, give "#2" and "In
     * Centre: #1".
     */
    override fun showReportList(
        inquiryList: List<ReportEntity>?,
        isLoadMore: Boolean
    ) {
        userList.clear()
        getRefreshLayout().isRefreshing = false
        inquiryList ?: return
        var totalAttending = 0
        var totalInCentre = 0
        inquiryList.forEach {
            val userEntity = UserEntity()
            userEntity.name = it.child
            userEntity.id = it.childId
            userEntity.info = it.id
            userList.add(userEntity)
            if (it.isAttending) {
                totalAttending++
                if (it.status == 1) totalInCentre++
            }
        }
        // The title is "Total Today" when selectedDate is the current day. Otherwise it is the
        // short month name followed by the two-digit day.
        val totalTitle =
            if (DateUtils.isToday(selectedDate.timeInMillis)) "Total Today" else DateFormat.format(
                "MMM dd", selectedDate.time
            ).toString()
        report_list_tv_child_count.text =
            "%s: #%s\nIn Centre: #%s".format(totalTitle, totalAttending, totalInCentre)
        // Load-more replaces the rows of the current adapter. If no adapter exists yet, the items
        // are not shown.
        if (isLoadMore) {
            val adapter = attendanceAdapter
            if (adapter != null) {
                // The last argument is true whenever the spinner is on any position other than 0.
                attendanceAdapter =
                    AttendanceReportAdapter(baseActivity, this, inquiryList, getRoomSpinner().selectedItemPosition != 0)
                getRecyclerView().adapter = attendanceAdapter
            }
        } else {
            attendanceAdapter =
                AttendanceReportAdapter(baseActivity, this, inquiryList, getRoomSpinner().selectedItemPosition != 0)
            getRecyclerView().adapter = attendanceAdapter
        }

    }

    /**
     * The single place where the list is requested. Position 0 hides both toolbar buttons. Any
     * other position shows them with the sign-in and sign-out icons, including the pending entry,
     * whose clicks are then ignored by the button handlers.
     */
    override fun onRoomSelected(isLoadMore: Boolean) {
        val selectedItemPosition = getRoomSpinner().selectedItemPosition
        if (selectedItemPosition == 0) {
            baseActivity.findViewById<AppCompatImageButton>(R.id.toolbar_btn_library).visibility = View.GONE
            baseActivity.findViewById<AppCompatImageButton>(R.id.toolbar_btn_video).visibility = View.GONE
        } else {
            baseActivity.findViewById<AppCompatImageButton>(R.id.toolbar_btn_library).visibility = View.VISIBLE
            baseActivity.findViewById<AppCompatImageButton>(R.id.toolbar_btn_video).visibility = View.VISIBLE
            baseActivity.findViewById<AppCompatImageButton>(R.id.toolbar_btn_video)
                .setImageResource(R.drawable.ic_action_in)
            baseActivity.findViewById<AppCompatImageButton>(R.id.toolbar_btn_library)
                .setImageResource(R.drawable.ic_action_out)
        }
        val selectedIndex = room_spinner_index()
        // the last room is the "pending" room when parents may sign children in
        val isPendingRoom =
            (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_PARENT_SIGN_CHILDREN_IN", false) ?: false) &&
                selectedIndex == rooms.size - 1
        // The refresh spinner is turned on here and turned off again in showReportList.
        getRefreshLayout().isRefreshing = true
        // Position 0 and the pending entry both send "-". Any other position sends that room's id;
        // for example, position 2 with the parent feature off sends rooms[2].id.
        val selectedRoomId = if (selectedIndex != 0 && !isPendingRoom) rooms[selectedIndex].id else "-"
        // The chosen tag is read from the tag icon's view tag. A null or empty value is replaced
        // by "-" before it is sent.
        var tag = report_list_imv_tag.tag as String?
        if (tag == null || tag.isEmpty()) tag = "-"
        val dateValue = DateFormat.format("yyyy-MM-dd", selectedDate.time).toString()

        val attendancePresenter = model
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // The pending flag and the load-more flag travel into AttendanceReportCallback, and the
        // load-more flag also travels into ReviewsConsumer, which receives errors. These flags are
        // what decide, in showReportList, whether a new adapter is always built.
        network.ApiClient.create(ApiService2::class.java).getAttendances(centreId, userId, token, dateValue, selectedRoomId, tag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AttendanceReportCallback(attendancePresenter, isPendingRoom, isLoadMore),
                ReviewsConsumer(attendancePresenter, isLoadMore)
            )
    }

    private fun room_spinner_index() = getRoomSpinner().selectedItemPosition

    /**
     * The argument is ignored. This always reloads with load-more off, so showReportList builds a
     * new adapter even when none exists yet.
     */
    override fun setRefreshing2(isActive: Boolean) {
        onRoomSelected(false)
    }

    /**
     * Collects the rows that are both attending and ticked, and asks for confirmation before a
     * bulk sign-in or sign-out. The rows are scanned only when an adapter exists and its source is
     * not null. If there is no adapter or no row matches, a message is shown instead of the
     * dialog. The same sign_in title is used for both directions.
     */
    fun showSignDialog(isSignIn: Boolean) {
        val adapter = attendanceAdapter
        val selectedChildren: ArrayList<ReportEntity>? = if (adapter == null) {
            null
        } else {
            val checkedChildren = ArrayList<ReportEntity>()
            if (adapter.source != null) {
                for (entity in adapter.dataList) {
                    if (entity.isAttending && entity.isChecked) {
                        checkedChildren.add(entity)
                    }
                }
            }
            checkedChildren
        }
        if (selectedChildren == null || selectedChildren.isEmpty()) {
            showMessage(R.string.no_children_selected)
            return
        }
        // The count of ticked children fills the placeholder; for example, three ticked rows put 3
        // into the message.
        val strMsg = if (isSignIn) {
            getString(R.string.are_you_want_to_sign_child_in)
                .format(selectedChildren.size)
        } else {
            getString(R.string.are_you_want_to_sign_child_out)
                .format(selectedChildren.size)

        }
        AppUtils.showDialog(
            baseActivity,
            getString(R.string.sign_in),
            strMsg,
            getString(R.string.ok),
            getString(R.string.cancel),
            SignInOutClickListener(this, selectedChildren, isSignIn),
            null,
            false
        )
    }

    /**
     * A failed record does nothing here. Only a successful one shows the message and reloads the
     * list.
     */
    override fun setRecorded(success: Boolean) {
        if (success) {
            showMessage(R.string.msg_new_entry)
            onRoomSelected(true)
        }
    }

    /**
     * Either outcome shows a message, but only a successful update reloads the list.
     */
    override fun setUpdated(success: Boolean) {
        if (success) {
            showMessage(R.string.attendance_room_updated)
            onRoomSelected(true)
        } else {
            showMessage(R.string.update_fails)
        }
    }

    /**
     * This and refreshAttendances do the same thing: reload with the load-more flag set.
     */
    override fun reloadAttendances() {
        onRoomSelected(true)
    }

    override fun refreshAttendances() {
        onRoomSelected(true)
    }

    /**
     * Maps the server's result text to a message. Only checked_in and checked_out trigger a
     * reload. Any other value, including null, falls to the generic failure message. A null entity
     * returns before anything happens.
     */
    override fun showResult(userEntity: BaseEntity?) {
        userEntity ?: return
        val resId = when (userEntity.result) {
            "checked_in_already" -> R.string.child_has_been_checked_already
            "checked_out_already" -> R.string.child_has_been_checked_out_already
            "checked_in" -> {
                onRoomSelected(true)
                R.string.child_checked_successfully
            }
            "checked_out" -> {
                onRoomSelected(true)
                R.string.child_checked_out_successfully
            }
            else -> R.string.err_not_attendance_fails
        }
        // Every tick is cleared, whatever the result, so the next bulk action starts with no
        // children selected.
        val adapter = attendanceAdapter
        if (adapter?.source != null) {
            adapter.dataList.forEach {
                it.isChecked = false
            }
            adapter.notifyDataSetChanged()
        }
        showMessage(resId)
    }

    override fun onDestroyView() {
        // This unregisters the same receiver instance that initViews registered.
        // LocalBroadcastManager matches receivers by instance, so the property must not be
        // recreated.
        LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(signInChildReceiver)
        super.onDestroyView()
    }

    /**
     * This is created once with the fragment, so registration and removal always refer to one
     * object.
     */
    private val signInChildReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onRoomSelected(true)
        }
    }

    /**
     * Builds the tag filter menu and the room list. The menu is built only when at least one tag
     * exists. It starts with a blank item with id 0, and then each tag gets its list index as its
     * item id and its tag id as its condensed title.
     */
    override fun showReports(listReports: List<ReportEntity>?) {
        if (listReports != null && listReports.isNotEmpty()) {
            report_list_imv_tag.visibility = View.VISIBLE
            PopupMenu(baseActivity, report_list_imv_tag).also {
                it.setOnMenuItemClickListener(FilterMenuListener(this))

                with(it.menu) {
                    add(0, 0, 0, "")
                    for (i in 0 until listReports.size) add(
                        0,
                        i,
                        0,
                        listReports[i].tag
                    ).apply { titleCondensed = listReports[i].id }
                }

                report_list_imv_tag.setOnClickListener { _ ->
                    it.show()
                }
            }
        }

        // The activity's room list is copied into a new ArrayList, so appending the pending entry
        // does not change the activity's own list.
        val rooms1 = (baseActivity as ReportActivity).rooms
        val mRooms = if(rooms1 == null) null else ArrayList(rooms1)
        if (mRooms != null && mRooms.isNotEmpty()) {
            // When parents may sign children in, a pending room with an empty id is appended as
            // the last entry. This is why onRoomSelected and the toolbar handlers treat the last
            // index specially.
            if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_PARENT_SIGN_CHILDREN_IN", false) ?: false)
                mRooms.add(RoomEntity("", getString(R.string.pending)))
        }
        setRooms(mRooms, -1)
    }

    /**
     * Opens a date picker set to selectedDate. DatePickerListener receives the fragment, so it can
     * change the shown day.
     */
    override fun onPostLoad() {
        val year = selectedDate[Calendar.YEAR]
        val month = selectedDate[Calendar.MONTH]
        val day = selectedDate[Calendar.DAY_OF_MONTH]
        val dialog = DatePickerDialog(baseActivity, DatePickerListener(this), year, month, day)
        // Days before the current one cannot be picked.
        dialog.datePicker.minDate = Date().time
        dialog.setTitle("Select Date")
        dialog.show()
    }

    /**
     * The reload reads selectedDate directly, so it is not affected by the arrow and label being
     * updated after it.
     */
    fun onDateChanged() {
        onRoomSelected(false)

        // The comparison includes the time of day. When the day was set to the current day at
        // start-up, its time is earlier than now, so the left arrow is hidden. One step forward
        // puts the date after now and shows the arrow again.
        val today = Calendar.getInstance()
        today.time = Date()
        when {
            selectedDate.timeInMillis <= today.timeInMillis -> date_next_prev_imv_left.visibility =
                View.INVISIBLE
            else -> date_next_prev_imv_left.visibility = View.VISIBLE
        }
        updateDateLabel()
    }

    /**
     * Shows the day as yyyy-MM-dd, the same format used in requests.
     */
    fun updateDateLabel() {
        val date = DateFormat.format("yyyy-MM-dd", selectedDate.time).toString()
        date_next_prev_tv_week.text = date
    }

    /**
     * Callback to handle item click
     *
     * @param position : the adapter position
     * */
    override fun onItemClick(currentItem: Any?, view: View, position: Int) {
        // Every item passed in must be a ReportEntity. The clicked view's id decides which action
        // runs.
        val currentChild = (currentItem as ReportEntity)
        when (view.id) {
            R.id.item_attendance_btn_change_room -> {

                // Any swiped-open rows are closed before the dialog opens.
                getRecyclerView().closeOpenedItems()
                // A single-entry list that carries the child id, the attendance record id in info,
                // and the current room name. ClickHandler receives it when Update is pressed.
                val mUser = ArrayList<UserEntity>()
                val userEntity = UserEntity()
                userEntity.id = currentChild.childId
                userEntity.info = currentChild.id
                userEntity.roomName = currentChild.roomName
                mUser.add(userEntity)

                val builder = AlertDialog.Builder(baseActivity)
                val mainView = LayoutInflater.from(baseActivity)
                    .inflate(R.layout.dialog_change_child_room, null)
                builder.setCancelable(true)
                builder.setView(mainView)
                // Get reference to views
                mainView.run {
                    val activity = baseActivity
                    val recyclerView: RecyclerView? = dialog_change_room_recycler_view
                    val linearLayoutManager = LinearLayoutManagerWrapper(
                        activity, RecyclerView.VERTICAL, false
                    )
                    if (recyclerView != null) {
                        RecyclerViewSetup.setupRecyclerView(
                            recyclerView,
                            true,
                            linearLayoutManager,
                            activity,
                            R.drawable.divider_line
                        )
                    }
                    // Each room from the activity is copied, except the one named "All". The room
                    // whose name matches the child's current room is pre-ticked; for example, a
                    // child in a room named Blue sees Blue ticked.
                    val mRooms = ArrayList<RoomEntity>()
                    if (mUser.isNotEmpty()) {
                        val selectedRoom = mUser[0]
                        val roomList = (baseActivity as ReportActivity).rooms
                        for (room in roomList!!) {
                            val newRoom = RoomEntity(room.id, room.roomName)
                            if (room.roomName == "All")
                                continue
                            if (room.roomName == selectedRoom.roomName) {
                                newRoom.isChecked = true
                            }
                            mRooms.add(newRoom)
                        }
                    }
                    val rAdapter = RoomAdapter(null, mRooms)
                    dialog_change_room_recycler_view.adapter = rAdapter

                    val alertDialog = builder.create()
                    // ClickHandler receives the dialog, the room adapter, this fragment and the
                    // child, so it can read the chosen room and close the dialog.
                    dialog_change_room_btn_update.setOnClickListener(
                        ClickHandler(alertDialog, rAdapter, this@AttendancesFragment, mUser)
                    )
                    alertDialog.show()
                }
            }

            R.id.item_attendance_btn_not_att -> {
                val selectedIndex = getRoomSpinner().selectedItemPosition
                // Position 0 maps to "-". Any other position maps to that room's id.
                val selectedRoomId = if (selectedIndex == 0) "-" else rooms[selectedIndex].id

                getRecyclerView().closeOpenedItems()
                // api child not attending
                val selectedDay = DateFormat.format("yyyy-MM-dd", selectedDate.time).toString()
                val attendancePresenter = model
                val childId = currentChild.childId!!
                attendancePresenter.view?.showProgress()
                // The request is an object nested under an "attendance" key, holding the staff id,
                // the token, the child, the room, the selected day and the sign-in name.
                // NonAttendanceCallback receives the presenter.
                val attendance = JsonObject()
                attendance.addProperty("StaffId", UserPrefs.getUserId())
                attendance.addProperty("Token", UserPrefs.getUserToken())
                attendance.addProperty("ChildId", childId)
                attendance.addProperty("RoomId", selectedRoomId)
                attendance.addProperty("AttendanceDate", selectedDay)
                attendance.addProperty("SignInParent", UserPrefs.getUsername())
                val body = JsonObject()
                body.add("attendance", attendance)
                ApiClient().service.setQuasaDex(body).enqueue(NonAttendanceCallback(attendancePresenter))
            }
            R.id.item_attendance_btn_new_entry -> {
                getRecyclerView().closeOpenedItems()
                val attendancePresenter = model
                val childId = currentChild.childId!!
                attendancePresenter.view?.showProgress()
                // Unlike the non-attendance request, no date or room is sent. The centre's name
                // and id are sent instead, and RecordCallback receives the presenter.
                val attendance = JsonObject()
                attendance.addProperty("Token", UserPrefs.getUserToken())
                attendance.addProperty("StaffId", UserPrefs.getUserId())
                attendance.addProperty("ChildId", childId)
                attendance.addProperty("Centre", UserPrefs.getCentreName())
                attendance.addProperty("CentreId", UserPrefs.getCentreId())
                val body = JsonObject()
                body.add("attendance", attendance)
                ApiClient().service.newAttendanceEntry(body).enqueue(RecordCallback(attendancePresenter))
            }
            R.id.item_attendance_btn_revert_changes -> {
                getRecyclerView().closeOpenedItems()
                // api cancel sign in/out
                val selectedDay = DateFormat.format("yyyy-MM-dd", selectedDate.time).toString()
                val attendancePresenter = model
                // Undo is keyed by the attendance record id, not the child id. It is sent with the
                // shown day and the centre id taken from preferences.
                val attendanceId = currentChild.id!!
                attendancePresenter.view?.showProgress()
                val attendance = JsonObject()
                attendance.addProperty("StaffId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                attendance.addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                attendance.addProperty("Id", attendanceId)
                attendance.addProperty("AttendanceDate", selectedDay)
                attendance.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                val body = JsonObject()
                body.add("attendance", attendance)
                ApiClient().service.undoAttendance(body).enqueue(RevertCallback(attendancePresenter))
            }
            R.id.child_attendance_tv_note -> {
                // Shows the child's comments and handover note. For example, comments "A" and
                // handover "B" give "A", three line breaks, then "B"; a handover alone gives two
                // line breaks before it; neither gives empty text.
                val builder = AlertDialog.Builder(baseActivity)
                val mainView = LayoutInflater.from(baseActivity)
                    .inflate(R.layout.dialog_allergies, null)
                // The dialog cannot be cancelled, so it closes only through the OK button.
                builder.setCancelable(false)
                builder.setView(mainView)

                val dialogTitle = mainView.findViewById(R.id.dialog_title) as TextView
                val dialogBtnOK = mainView.findViewById(R.id.dialog_allergies_btn_ok) as TextView
                val dialogContent = mainView.findViewById(R.id.dialog_allergies_txt) as TextView

                var mContent = ""
                if (currentChild.comments != null)
                    mContent = currentChild.comments + "\n"
                dialogContent.text =
                    if (currentChild.handover != null) mContent + "\n\n" + currentChild.handover else mContent
                dialogTitle.setText(R.string.comment)

                val alertDialog = builder.create()
                dialogBtnOK.setOnClickListener { alertDialog.dismiss() }
                alertDialog.show()
            }

            else -> {
                // A tap on the row itself. It acts only inside ReportActivity, only when the shown
                // day is the current day, and never for status 2. An attending child with status 1
                // is offered sign-out, and any other status is offered sign-in, with the child's
                // name filled into the prompt.
                if (baseActivity is ReportActivity) {
                    if (!DateUtils.isToday(selectedDate.timeInMillis)) return
                    if (currentChild.status == 2) return

                    if (currentChild.isAttending) {
                        val msgId = if (currentChild.status == 1)
                            R.string.do_you_want_to_sign_child_out
                        else
                            R.string.do_you_want_to_sign_child_in
                        val title = getString(msgId).format(currentChild.child)
                        AppUtils.showDialog(
                            baseActivity,
                            getString(R.string.sign_in),
                            title,
                            getString(R.string.ok),
                            getString(R.string.cancel),
                            HomeDialogClickListener(this, currentChild),
                            null,
                            false
                        )
                    } else {
                        // A child who is not attending cannot be signed in or out from the row.
                        showMessage(R.string.child_marked_not_attending)
                    }
                }
            }
        }

    }

}
