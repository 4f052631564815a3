/*
 * Lists the day's reports for a chosen room and records a temperature when a report is tapped.
 * initViews shows the time layout and the alphabet scroll bar, loads rooms from the hosting
 * ReportActivity and wires pull-to-refresh. onRoomSelected requests today's reports for the
 * selected room, using credentials from shared preferences, and hands the response to a
 * CallbackDispatcher built on the presenter. showReports stops the refresh indicator and replaces
 * the list adapter. onItemClick builds a temperature record from the tapped report, the user
 * preferences and the on-screen time field, then posts it and passes the result to
 * TemperatureCallback.
 */
package app.report5

import android.text.format.DateFormat
import android.view.View
import android.widget.Toast
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.CustomTextView
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import app.resources.ViewIds
import app.attendance2.TemperatureCallback
import app.board.RefreshListener
import listener.ItemClickListener
import api.ApiService2
import app.presenter3.CallbackDispatcher
import com.google.gson.JsonObject
import com.turingtechnologies.materialscrollbar.AlphabetIndicator
import com.turingtechnologies.materialscrollbar.TouchScrollBar
import java.util.Date
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ReportListFragment :
    app.timepicker.ReportListFragment<ReportListView, TemperatureReportPresenter>(),
    ReportListView, ItemClickListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }



    override fun getLayoutResId(): Int = R.layout.fragment_report

    public override fun getModelClass(): Class<TemperatureReportPresenter> = TemperatureReportPresenter::class.java

    public override fun initViews() {
        super.initViews()
        setView(this)
        sytalioTimeLayout.visibility = View.VISIBLE
        requireView().findViewById<TouchScrollBar>(ViewIds.report_list_touch_scroll_bar).visibility = View.VISIBLE

        val scrollBar = requireView().findViewById<TouchScrollBar>(ViewIds.report_list_touch_scroll_bar)
        val indicator = AlphabetIndicator(requireActivity())
        scrollBar!!.setIndicator(indicator, true)
        scrollBar.a0 = true

        // The room list comes from the hosting activity, so this fragment must be attached to a
        // ReportActivity, or the cast fails.
        setRooms((requireActivity() as ReportActivity).rooms, -1)

        refreshLayout.setOnRefreshListener(RefreshListener(this))
    }

    public override fun onRoomSelected(callApi: Boolean) {
        val position = roomSpinner.selectedItemPosition
        // The refresh indicator set here stays on until showReports or a failed request clears it.
        refreshLayout.isRefreshing = true
        // Spinner position 0 is not treated as a room and sends "-" as the id; for example,
        // position 2 sends rooms[2].id.
        val id = if (position != 0) (rooms[position]).id else "-"
        val presenter = model!!
        // The report date is the device's current date as a yyyy-MM-dd string, so only today's
        // reports are requested.
        val date = DateFormat.format("yyyy-MM-dd", Date()).toString()
        val api = network.ApiClient.create(ApiService2::class.java)
        // Missing preferences or keys fall back to empty strings, and the request is still sent
        // with them.
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // The last parameter of the report request keeps its default value
        api.getReports(centreId, userId, token, date, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackDispatcher(presenter), { e ->
                refreshLayout.isRefreshing = false
                // The error handler stops the refresh indicator, and it shows a toast only while
                // the fragment still has a context.
                context?.let { Toast.makeText(it, e.message ?: e.toString(), Toast.LENGTH_SHORT).show() }
            })
    }

    public override fun showReports(reports: List<ReportEntity>) {
        refreshLayout.isRefreshing = false
        // Each call builds a new adapter over the given list, with this fragment as its click
        // listener so that taps reach onItemClick.
        recyclerView.adapter =
            TemperatureReportAdapter(requireActivity(), this, reports)
    }

    override fun onItemClick(data: Any?, view: View, position: Int) {
        // The clicked item is cast to ReportEntity, so any other item type throws here.
        val data = (data as ReportEntity)
        // The text in the sytalio field is sent as the temperature time. The report's comments
        // supply the temperature value.
        val sytalio = requireView().findViewById<CustomTextView>(ViewIds.report_list_edt_sytalio).text.toString()
        val presenter = model!!
        val report = JsonObject()
        // The staff and centre fields come from UserPrefs, not from the preference keys that
        // onRoomSelected reads.
        report.addProperty("Token", UserPrefs.getUserToken())
        report.addProperty("StaffId", UserPrefs.getUserId())
        report.addProperty("StaffName", UserPrefs.getUsername())
        report.addProperty("Temperature", data.comments)
        report.addProperty("TemperatureTime", sytalio)
        report.addProperty("ChildId", data.childId)
        report.addProperty("Child", data.child)
        report.addProperty("CentreId", UserPrefs.getCentreId())
        report.addProperty("Centre", UserPrefs.getCentreName())
        report.addProperty("RoomId", data.roomId)
        val body = JsonObject()
        // The record is nested under one key, giving a body shaped like {"temperature": {...}}.
        body.add("temperature", report)
        // Posting a temperature changes no refresh state or list; a failure only shows a toast
        // when a context is available.
        network.ApiClient.create(ApiService2::class.java).addTemperature(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(TemperatureCallback(presenter), { e ->
                context?.let { Toast.makeText(it, e.message ?: e.toString(), Toast.LENGTH_SHORT).show() }
            })
    }

    /**
     * This does nothing when called.
     */
    public override fun navigateToReports() {}
}
