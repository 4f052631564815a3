/*
 * Runs the confirmed action behind a dialog button for one of six screens: marking not-attending
 * dates, deleting a bottle, sunscreen, sytalio or sleep-check report, or confirming a staff room
 * change. Each constructor overload stores the screen and its payload and fixes an action code.
 * onClick branches on that code and casts the two stored values back to the types that constructor
 * took. Deletion branches first remove the report from the screen's list adapter and refresh it,
 * then build a JSON body from stored user preferences and enqueue the matching API request.
 */
package app.dialogs

import android.content.DialogInterface
import android.view.View
import app.api.ApiClient
import app.checkin.room.CheckInCallback
import app.report.sytalio.DeleteCallback
import app.report6.EmptyCallback
import app.report7.NoOpCallback
import app.resources.ViewIds
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.ui.bottlesdetail.BottleDetailActivity
import au.com.dortelio.ui.nappydetails.SytalioDetailActivity
import au.com.dortelio.ui.quasadex.QuasaDexActivity
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity
import au.com.dortelio.ui.staffcheckin.StaffCheckInActivity
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import com.google.gson.JsonObject
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.util.Locale

/**
 * Dialog click handler shared by several screens; [actionCode] selects which action runs.
 */
class ConfirmActionListener : DialogInterface.OnClickListener {

    /**
     * Payload: the calendar view, the report entity, or (for a room change) the check-in activity.
     */
    val data: Any
    /**
     * Owning screen, or (for a room change) the selected room; the action code says which type the
     * onClick cast expects.
     */
    val viewObj: Any
    /**
     * Set once by the constructor that ran, so every click on this listener runs the same branch.
     */
    val actionCode: Int

    /**
     * The overloads differ only in parameter types, and the bottle overload takes the payload
     * first, so argument order picks the action.
     */
    constructor(_view: View, _activity: QuasaDexActivity) {
        this.data = _view
        this.viewObj = _activity
        this.actionCode = NOT_ATTENDING_DATE_CONFIRMATION
    }

    constructor(_view: Any, _activity: BottleDetailActivity) {
        this.viewObj = _activity
        this.data = _view
        this.actionCode = BOTTLE_DELETION
    }

    constructor(_activity: SunscreenDetailActivity, _view: Any) {
        this.viewObj = _activity
        this.data = _view
        this.actionCode = SUNSCREEN_DELETION
    }

    constructor(_activity: SytalioDetailActivity, _view: Any) {
        this.viewObj = _activity
        this.data = _view
        this.actionCode = SYTALIO_DELETION
    }

    constructor(_activity: CalvoTorDetailsActivity, _view: Any) {
        this.viewObj = _activity
        this.data = _view
        this.actionCode = SLEEP_CHECK_DELETION
    }

    /**
     * Stores the check-in activity in data and the room in viewObj, the reverse of the other
     * overloads; the ROOM_CHANGE_CONFIRM branch reads them that way.
     */
    constructor(_view: StaffCheckInActivity, _activity: RoomEntity) {
        this.viewObj = _activity
        this.data = _view
        this.actionCode = ROOM_CHANGE_CONFIRM
    }

    /**
     * which is never read, so any dialog button wired to this listener runs the action.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(this.actionCode) {

            NOT_ATTENDING_DATE_CONFIRMATION -> {

                val view = data as View
                val quasaDexActivity = viewObj as QuasaDexActivity

                val dates = StringBuilder()
                val requestDates = StringBuilder()

                var delimiter = ""
                var distDelimiter = ""

                // Joins all selected calendar dates in the calendar's selection order; with none
                // selected, both builders and so the label and its tag stay empty.
                for (day in view.findViewById<MaterialCalendarView>(ViewIds.calendarView).selectedDates) {
                    // For year 2024, month 3 and day 5 this gives "2024-03-05"; the year is not
                    // truncated to two digits.
                    val selectedDate = String.format(
                        Locale.US,
                        "%02d-%02d-%02d",
                        day.year,
                        day.month,
                        day.day
                    )
                    dates.append(delimiter).append(selectedDate)
                    requestDates.append(distDelimiter).append(selectedDate)
                    // Both delimiters start empty and are set after the first date, so no
                    // separator leads; two dates give "2024-03-05, 2024-03-06" for display and
                    // "2024-03-05,2024-03-06" for the request tag.
                    delimiter = ", "
                    distDelimiter = ","
                }

                (quasaDexActivity.findCachedViewById(ViewIds.not_attendance_tv_date) as CustomTextView)
                    .text = dates
                (quasaDexActivity.findCachedViewById(ViewIds.not_attendance_tv_date) as CustomTextView)
                    .tag = requestDates.toString()

                // Only this branch dismisses the dialog explicitly.
                dialog!!.dismiss()
            }

            BOTTLE_DELETION -> {
                val activity = viewObj as BottleDetailActivity
                val report = data as ReportEntity

                // Only delete once the adapter exists and the report has both ids
                if (activity.adapter != null && !report.bottleId.isNullOrEmpty() && !report.childId.isNullOrEmpty()) {
                    (activity.findCachedViewById(ViewIds.report_details_recycler_view) as SwipeListView).closeOpenedItems()
                    val adapter = activity.adapter!!
                    // remove drops the first element equal to report, so it depends on
                    // ReportEntity equality.
                    adapter.dataList.remove(report)
                    adapter.notifyDataSetChanged()

                    val presenter = activity.viewModel
                    val childId = report.childId!!
                    val id = report.bottleId!!
                    val body = JsonObject().apply {
                        // Each value falls back to an empty string both when the key is absent and
                        // when the preference store itself is null.
                        addProperty("FedById", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                        addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                        addProperty("Id", id)
                        addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                        addProperty("ChildId", childId)
                    }

                    // Shadows the data property, so from here on data means this JSON wrapper.
                    val data = JsonObject().apply {
                        add("bottle", body)
                    }

                    // The request is enqueued only after the local removal, so the row is gone
                    // before any response arrives; the callback gets the view model.
                    ApiClient().service.deleteBottle(data).enqueue(DeleteReportCallback(presenter))
                }
            }

            SUNSCREEN_DELETION -> {
                val activity = viewObj as SunscreenDetailActivity
                (activity.findCachedViewById(ViewIds.report_details_recycler_view) as SwipeListView).closeOpenedItems()
                val report = data as ReportEntity

                // This branch also removes the report from the activity's own reports list, which
                // may be null and is then skipped.
                activity.reports?.remove(report)
                // Unlike the bottle branch, the sunscreen, sytalio and sleep-check branches have no
                // null guard. A null adapter or id throws here.
                val adapter = activity.adapter!!
                adapter.dataList.remove(report)
                adapter.notifyDataSetChanged()

                val presenter = activity.viewModel
                val id = report.id!!
                val body = JsonObject().apply {
                    addProperty("AppliedBy", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                    addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                    addProperty("Id", id)
                    addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                }

                val data = JsonObject().apply {
                    add("sunscreen", body)
                }

                // Unlike the bottle and sytalio branches, the callback here is built without the
                // view model.
                ApiClient().service.deleteSunscreen(data).enqueue(NoOpCallback())
            }

            SYTALIO_DELETION -> {
                val activity = viewObj as SytalioDetailActivity
                (activity.findCachedViewById(ViewIds.report_details_recycler_view) as SwipeListView).closeOpenedItems()
                val sytalio = data as ReportEntity

                // The item is removed from the adapter before the id is read, so a null id throws
                // after the row is already gone.
                val adapter = activity.adapter!!
                adapter.dataList.remove(sytalio)
                adapter.notifyDataSetChanged()

                val presenter = activity.viewModel
                val id = sytalio.id!!
                val body = JsonObject().apply {
                    addProperty("ChangeBy", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                    addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                    addProperty("Id", id)
                    addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                }

                val data = JsonObject().apply {
                    add("sytalioChange", body)
                }

                // The request is sent through changeSytalio, with its body wrapped under the
                // "sytalioChange" key.
                ApiClient().service.changeSytalio(data).enqueue(DeleteCallback(presenter))
            }

            SLEEP_CHECK_DELETION -> {
                val activity = viewObj as CalvoTorDetailsActivity
                (activity.findCachedViewById(ViewIds.report_details_recycler_view) as SwipeListView).closeOpenedItems()
                val report = data as ReportEntity

                // This screen's adapter is the mAdapter field, not adapter as on the other
                // screens.
                val adapter = activity.mAdapter!!
                adapter.dataList.remove(report)
                adapter.notifyDataSetChanged()

                val presenter = activity.viewModel
                val id = report.id!!
                val childId = report.childId!!
                // Unlike the other deletions, the body needs the child id and attendance date and
                // carries no centre id; either being null throws.
                val date = report.attendanceDate!!
                val body = JsonObject().apply {
                    addProperty("StaffId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                    addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                    addProperty("Id", id)
                    addProperty("ChildId", childId)
                    addProperty("AttendanceDate", date)
                }

                val data = JsonObject().apply {
                    add("calvoTor", body)
                }

                ApiClient().service.deleteCalvoTor(data).enqueue(EmptyCallback())
            }

            ROOM_CHANGE_CONFIRM -> {
                val activity = data as StaffCheckInActivity
                val room = viewObj as RoomEntity

                // The activity's progress indicator is hidden, then shown again through the view
                // model's view before the request.
                activity.hideProgress()

                val presenter = activity.viewModel
                // Always sign-in here; its name lowercased gives "signin" for the Status field.
                val action: StaffCheckInActivity.CheckInAction = StaffCheckInActivity.CheckInAction.SIGNIN

                presenter.view?.showProgress()
                val body = JsonObject().apply {
                    // User data comes from UserPrefs helpers rather than reading the preference
                    // store directly as the deletion branches do.
                    addProperty("Token", UserPrefs.getUserToken())
                    addProperty("StaffId", UserPrefs.getUserId())
                    addProperty("RoomId", room.id)
                    addProperty("RoomName", room.roomName)
                    addProperty("CentreId", UserPrefs.getCentreId())
                    addProperty("StaffName", UserPrefs.fullName())
                    addProperty("Status", action.name.lowercase(Locale.US))
                }

                val data = JsonObject().apply {
                    add("status", body)
                }

                // The callback receives the view model, the room and the action.
                ApiClient().service.checkInStaff(data).enqueue(CheckInCallback(presenter, room, action))
            }

        }
    }

    /**
     * Distinct codes 0 to 5, one per constructor; only these internal codes are compared, so their
     * values matter only in staying distinct.
     */
    companion object {

        private const val NOT_ATTENDING_DATE_CONFIRMATION = 2
        private const val BOTTLE_DELETION = 0
        private const val SUNSCREEN_DELETION = 5
        private const val SLEEP_CHECK_DELETION = 3
        private const val SYTALIO_DELETION = 1
        private const val ROOM_CHANGE_CONFIRM = 4

    }
}
