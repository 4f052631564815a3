/*
 * Shows staff rosters for one date and lets a tap send a sign-in or sign-out update for that staff
 * member. initViews reads the date argument, wires the list, adapter and refresh, then calls
 * loadTimeSheets. That call asks the roster service using stored centre, user and token values.
 * The response goes to RosterFetchCallback, which is given the view model, and rosters reach the
 * list through showRosters. While the fragment is resumed, a local broadcast re-sorts the held
 * list using the activity's sort mode. After each load or sort, the timeSheets field and the
 * adapter's items point to the same list.
 */
package au.com.dortelio.ui.stafftimesheets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ProgressBar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.api.MvpFragment
import app.api.NestedJsonHelper
import com.google.gson.JsonObject
import listener.ItemClickListener
import network.ApiClient
import app.market.ui.RefreshListener
import app.resources.ViewIds
import app.timesheet.RosterFetchCallback
import app.timesheet.RosterListView
import app.timesheet.RosterResultCallback
import app.timesheet.RosterTimeSheetAdapter
import app.timesheet.StaffTimeSheetsViewModel
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import app.ui.misc.RecyclerViewSetup
import java.util.Date

class StaffTimeSheetsFragment : MvpFragment<RosterListView, StaffTimeSheetsViewModel>(),
    RosterListView, ItemClickListener {

    /**
     * Holds the latest rosters so the sort receiver can reorder them without another request.
     */
    private var timeSheets = arrayListOf<RosterEntity>()
    private lateinit var mAdapter: RosterTimeSheetAdapter

    /**
     * Becomes null when the argument is absent. It is then sent as null in the roster request and
     * as an empty string to the fetch callback.
     */
    private var timeSheetDate: String? = ""

    override fun initViews() {
        setView(this)
        timeSheetDate = arguments?.getString("BUNDLE_TIME_SHEET_DATE")
        val baseActivity = getBaseActivity()
        requireView().apply {
            val recyclerView = findViewById<RecyclerView>(ViewIds.fm_staff_time_sheets_rv)
            val layoutManager = LinearLayoutManagerWrapper(
                baseActivity, RecyclerView.VERTICAL, false
            )
            // RecyclerViewSetup receives the layout manager and divider drawable only when the
            // list is found.
            if (recyclerView != null) {
                RecyclerViewSetup.setupRecyclerView(
                    recyclerView, true, layoutManager, baseActivity,
                    R.drawable.divider_line
                )
            }
            // The adapter gets the date and uses this fragment as its click listener.
            mAdapter = RosterTimeSheetAdapter(
                getBaseActivity(), timeSheetDate, this@StaffTimeSheetsFragment
            )
            findViewById<RecyclerView>(ViewIds.fm_staff_time_sheets_rv).setAdapter(mAdapter)
            findViewById<SwipeRefreshLayout>(ViewIds.fm_staff_time_sheets_srl).setOnRefreshListener(
                RefreshListener(this@StaffTimeSheetsFragment)
            )
        }
        loadTimeSheets()
    }

    override fun getLayoutResId(): Int
        = R.layout.fragment_staff_time_sheets

    override fun showRosters(timeSheets: List<RosterEntity>) {
        // The cast requires an ArrayList; another List implementation throws ClassCastException.
        // After it, the field and the adapter share one list.
        this.timeSheets = timeSheets as ArrayList<RosterEntity>
        mAdapter.items = this.timeSheets
        mAdapter.notifyDataSetChanged()
        // Hides the spinner that loadTimeSheets showed.
        requireView().findViewById<ProgressBar>(ViewIds.fm_staff_time_sheets_bar).visibility =
            View.GONE
    }

    /**
     * Shows the spinner, then enqueues an asynchronous roster request. It runs from initViews and
     * after a successful login. Missing preferences become empty strings; for example, with no
     * stored centre id an empty centreId is sent.
     */
    fun loadTimeSheets() {
        requireView().findViewById<ProgressBar>(ViewIds.fm_staff_time_sheets_bar).visibility =
            View.VISIBLE
        val viewModel = model
        val baseActivity = getBaseActivity()
        val date = timeSheetDate
        val service = ApiClient().staffTimeSheets
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        service.getStaffRosters(centreId, userId, token, date)
            .enqueue(RosterFetchCallback(baseActivity, date.orEmpty(), viewModel))
    }

    /**
     * Mirrors the registration in onResume, so sort broadcasts are handled only between onResume
     * and onPause and the receiver is never registered twice.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(getBaseActivity())
            .unregisterReceiver(sortReceiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(getBaseActivity())
            .registerReceiver(
                sortReceiver,
                IntentFilter("intent_staff_time_sheet_sort")
            )
    }

    /**
     * Reorders the held rosters instead of fetching again. The view model returns the sorted list
     * using the sort mode kept statically on StaffTimeSheetsActivity, and both the field and the
     * adapter take that result. The spinner is shown and hidden within the same main-thread call.
     */
    private val sortReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            requireView().findViewById<ProgressBar>(ViewIds.fm_staff_time_sheets_bar).visibility =
                View.VISIBLE
            timeSheets = model.sortTimeSheets(
                timeSheets, StaffTimeSheetsActivity.sortMode
            )
            mAdapter.items = timeSheets
            mAdapter.notifyDataSetChanged()
            requireView().findViewById<ProgressBar>(ViewIds.fm_staff_time_sheets_bar).visibility =
                View.GONE
        }
    }

    /**
     * Builds a JSON request from the logged-in user's stored id, token, centre id and centre name,
     * plus the tapped roster's staff id, name, time and status. NestedJsonHelper combines it
     * before the post is enqueued. RosterResultCallback receives the view model to handle the
     * response.
     */
    override fun onItemClick(o: Any?, view: View, position: Int) {
        val viewModel = model
        val entity = o as RosterEntity
        // Progress is shown through the view model's view reference and is skipped if that
        // reference is null.
        viewModel.view?.showProgress()
        val body = JsonObject()
        body.addProperty("Id", UserPrefs.getUserId())
        body.addProperty("Token", UserPrefs.getUserToken())
        body.addProperty("StaffName", entity.staffName)
        body.addProperty("CentreId", UserPrefs.getCentreId())
        body.addProperty("Centre", UserPrefs.getCentreName())
        body.addProperty("StaffToSignInOut", entity.staffId)
        body.addProperty("StatusTime", entity.checkInOutTime)
        val request = NestedJsonHelper.buildNestedObject(
            body, "QuaneRiaOutStatus", entity.checkInOutStatus, "staff", body
        )
        ApiClient().staffTimeSheets.updateStaffCheckInOut(request)
            .enqueue(RosterResultCallback(viewModel))
    }

    /**
     * Date lists are ignored by this screen.
     */
    override fun showDates(timeSheetDates: List<Date>) = Unit

    /**
     * A successful login fetches the rosters again; a failed one leaves the screen unchanged.
     */
    override fun onLoginResult(loggedIn: Boolean) {
        if (loggedIn)
            loadTimeSheets()
    }

    override fun getModelClass(): Class<StaffTimeSheetsViewModel>
        = StaffTimeSheetsViewModel::class.java
}
