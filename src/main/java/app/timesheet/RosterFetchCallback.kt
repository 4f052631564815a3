/*
 * Handles a roster response for one day and shows that day's sorted rosters. onResponse passes the
 * body to ApiHelper.handleAuthResponse together with a RosterFilterCallback. When that callback
 * reports success, it parses a JSON array of RosterEntity, keeps the entries whose report date
 * equals reportDate, and sorts them through the view model using StaffTimeSheetsActivity.sortMode.
 * The sorted list is then handed to the view's showRosters; when success is false nothing is
 * shown.
 */
package app.timesheet

import android.app.Activity
import au.com.dortelio.entity.RosterEntity
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import network.ApiCallback
import app.childcare.api.ApiHelper

class RosterFetchCallback(
    val activity: Activity,
    val reportDate: String,
    val callback: StaffTimeSheetsViewModel
) : ApiCallback<ResponseBody>() {
    override fun onResponse(call: Call<ResponseBody>,
                   response: Response<ResponseBody>) {
        val filterCallback = RosterFilterCallback(
            reportDate, callback)
        ApiHelper.instance
            .handleAuthResponse(activity, response.body(), filterCallback)
    }


    class RosterFilterCallback(
        val reportDate: String, val callback: StaffTimeSheetsViewModel
    ) : ApiHelper.ResponseCallback {
        override fun onResponse(success: Boolean, result: String?) {
            if (success) {
                val type = object : TypeToken<List<RosterEntity?>?>() {}.type
                var entities: ArrayList<RosterEntity>
                try {
                    // If parsing throws, the list is empty and the view still receives an empty
                    // result.
                    entities = Gson().fromJson<ArrayList<RosterEntity>>(result, type)
                } catch (e: Exception) {
                    entities = ArrayList<RosterEntity>()
                }
                // Keep only the rosters of the requested day
                val rosters: ArrayList<RosterEntity> = ArrayList<RosterEntity>()
                for (e in entities) {
                    // Plain string equality, so reportDate must use exactly the same format as the
                    // entity's date.
                    if (e.getReportDate() == reportDate) {
                        rosters.add(e)
                    }
                }
                val result: ArrayList<RosterEntity> = callback.sortRosters(
                    rosters, StaffTimeSheetsActivity
                        .sortMode
                )
                (callback.view as RosterListView?)?.showRosters(result)
            }
        }
    }
}
