/*
 * Lists sunscreen reports by room and records sunscreen applications. Setup shows the applied-time
 * layout and fills the room spinner from the host ReportActivity. Choosing a room requests today's
 * reports for that room on an IO thread and hands the results to a ReportsConsumer built from the
 * presenter, while errors stop the refresh spinner and show a toast. Clicking a report sends an
 * apply-sunscreen request built from the stored user and centre values and the entered time,
 * answered through SunscreenReportCallback.
 */
package app.report4

import android.text.format.DateFormat
import android.view.View
import android.widget.Toast

import api.ApiService2
import app.api.NestedJsonHelper
import app.attendance2.ReportsConsumer
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import listener.ItemClickListener
import app.network.ApiClient
import app.timepicker.ReportListFragment

import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.report.reports.ReportActivity

import com.google.gson.JsonObject

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.util.Date

class ReportFragment : ReportListFragment<SunscreenReportView, SunscreenReportPresenter>(),
    SunscreenReportView,
    ItemClickListener {
    override fun initViews() {
        super.initViews()
        setView(this)
        sytalioTimeLayout.visibility = View.VISIBLE
        // The cast requires the host activity to be a ReportActivity.
        setRooms((baseActivity as ReportActivity).rooms, -1)
    }

    override fun onRoomSelected(isAll: Boolean) {
        val selectedRoom = roomSpinner.selectedItemPosition
        refreshLayout.isRefreshing = true
        // Spinner index 0 stands for all rooms and is sent as "-". Any other index picks that
        // entry from rooms, so index 2 sends rooms[2].id.
        val roomId = if (selectedRoom == 0) "-"
        else (rooms[selectedRoom] as RoomEntity).id
        val presenter = model
        // The device's current date, so only today's reports are requested.
        val date = DateFormat.format("yyyy-MM-dd", Date()).toString()
        val service = network.ApiClient.create(ApiService2::class.java)
        // Missing preferences yield empty strings, which are still sent.
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        service.getSunscreenReports(centreId, userId, token, date, roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReportsConsumer(presenter)) { error ->
                refreshLayout.isRefreshing = false
                // The toast is shown only while the fragment still has a context.
                context?.let {
                    Toast.makeText(it, error.localizedMessage ?: error.toString(), Toast.LENGTH_LONG).show()
                }
            }
    }

    override fun onItemClick(`object`: Any?, view: View, position: Int) {
        // The clicked object must be a ReportEntity, or the cast throws.
        val report = `object` as ReportEntity
        // The trimmed text of tvSytalio is what gets sent as AppliedTime.
        val appliedTime = tvSytalio.text.toString().trim()
        val presenter = model
        val body = JsonObject()
        body.addProperty("AppliedBy", UserPrefs.getUserId())
        body.addProperty("Token", UserPrefs.getUserToken())
        body.addProperty("ChildId", report.childId)
        body.addProperty("Child", report.child)
        body.addProperty("CentreId", UserPrefs.getCentreId())
        body.addProperty("Centre", UserPrefs.getCentreName())
        val request = NestedJsonHelper.buildNestedObject(body, "AppliedTime", appliedTime, "sunscreen", body)
        // The request is queued asynchronously, and its result goes to the presenter through
        // SunscreenReportCallback.
        ApiClient().apiService.applySunscreen(request).enqueue(SunscreenReportCallback(presenter))
    }

    override fun getModelClass(): Class<SunscreenReportPresenter> = SunscreenReportPresenter::class.java

    override fun getLayoutResId(): Int {
        return R.layout.fragment_report
    }

    override fun showReports(list: List<ReportEntity>?) {
        refreshLayout.isRefreshing = false
        // A new adapter replaces the old one on every result; the list may be null.
        val adapter = SunscreenReportAdapter(baseActivity, this, list)
        recyclerView.adapter = adapter
    }
}
