/*
 * Lists one staff member's timesheet entries for a single date and sends a sign-in/out status
 * update when an entry is tapped. initViews reads the date from the arguments, wires the list,
 * adapter and swipe-to-refresh, then calls loadTimeSheets. loadTimeSheets shows the progress bar
 * and enqueues a request whose callback gets the presenter. showRosters later swaps the adapter
 * items and hides the bar. initViews must run before loadTimeSheets, because the date it stores is
 * asserted non-null there.
 */
package app.roster2

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.MvpFragment
import app.api.NestedJsonHelper
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import listener.ItemClickListener
import app.market.ui.RefreshListener
import app.network.ApiClient
import app.resources.ViewIds
import app.ui.misc.RecyclerViewSetup
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.JsonObject
import java.util.Date

class TimeSheetFragment : MvpFragment<RosterView, RosterPresenter>(), RosterView, ItemClickListener {
    private lateinit var mAdapter: TimeSheetAdapter
    private val rosters = ArrayList<RosterEntity>()
    /**
     * Starts empty but initViews overwrites it, and it becomes null when the
     * BUNDLE_TIME_SHEET_DATE argument is absent.
     */
    private var date:String? = ""

    override fun getLayoutResId(): Int {
        return au.com.dortelio.smartplayel.R.layout.fragment_staff_time_sheets
    }

    override fun getModelClass(): Class<RosterPresenter> {
        return RosterPresenter::class.java
    }

    override fun showDates(dates: List<Date>?, currentPosition: Int) {}

    override fun initViews() {
        setView(this)
        date = arguments?.getString("BUNDLE_TIME_SHEET_DATE")
        var context = getBaseActivity()
        var recyclerView = requireView().findViewById<RecyclerView>(ViewIds.fm_staff_time_sheets_rv)
        val wrapper = LinearLayoutManagerWrapper(context, RecyclerView.VERTICAL, false)
        recyclerView?.run {
            RecyclerViewSetup.setupRecyclerView(
                this, true, wrapper,
                context, au.com.dortelio.smartplayel.R.drawable.divider_line
            )
        }
        mAdapter = TimeSheetAdapter(getBaseActivity(), this)
        requireView().findViewById<RecyclerView>(ViewIds.fm_staff_time_sheets_rv).adapter = mAdapter
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.fm_staff_time_sheets_srl)
            .setOnRefreshListener(RefreshListener(this))
        loadTimeSheets()
    }

    fun loadTimeSheets() {
        requireView().findViewById<ProgressBar>(ViewIds.fm_staff_time_sheets_bar).visibility = View.VISIBLE
        val model = getModel()
        // A null date makes this throw NullPointerException before any request is made.
        val timeSheetDate = date!!
        val service = ApiClient().service
        // Missing preference values fall back to empty strings, so the request is still sent with
        // whatever is stored.
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        service.getTimesheetPersonal(centreId, userId, token, timeSheetDate).enqueue(RosterListCallback(model))
    }

    override fun showRosters(_rosters: List<RosterEntity>?) {
        // The cast expects an ArrayList or null, and the adapter is told the whole data set
        // changed rather than individual rows.
        mAdapter.items = _rosters as ArrayList<RosterEntity>?
        mAdapter.notifyDataSetChanged()
        requireView().findViewById<ProgressBar>(ViewIds.fm_staff_time_sheets_bar).visibility = View.GONE
    }

    override fun setLoading(loading: Boolean) {
        // Only a true value starts a reload; false does nothing, so the progress bar is hidden
        // only by showRosters.
        if (loading) loadTimeSheets()
    }

    override fun onItemClick(itemType: Any?, view: View, pos: Int) {
        val model = getModel()
        val timeSheet = itemType as RosterEntity
        // The presenter's view is this fragment once setView has run in initViews, so this shows
        // progress here.
        model.view?.showProgress()
        val body = JsonObject()
        // User, token and centre come from UserPrefs, while the staff fields come from the tapped
        // entry.
        body.addProperty("Id", UserPrefs.getUserId())
        body.addProperty("Token", UserPrefs.getUserToken())
        body.addProperty("StaffName", timeSheet.staffName)
        body.addProperty("CentreId", UserPrefs.getCentreId())
        body.addProperty("Centre", UserPrefs.getCentreName())
        body.addProperty("StaffToSignInOut", timeSheet.staffId)
        body.addProperty("StatusTime", timeSheet.checkInOutTime)
        // The body is passed twice, as the base object and as the value under "staff", with the
        // entry's status under the named key; the resulting shape is up to NestedJsonHelper.
        val request = NestedJsonHelper.buildNestedObject(
            body, "QuaneRiaOutStatus", timeSheet.checkInOutStatus, "staff", body
        )
        ApiClient().service.updateStaffCheckInOut(request).enqueue(LogCallback(model))
    }

    companion object {
        const val REQUEST_NONE = 0
    }
}
