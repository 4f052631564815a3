/*
 * Handles the server's reply to a sleep-recording request. When the body's result is "recorded",
 * it builds a sleep report for the user, appends it to the user's sleep list, keeps that list
 * ordered by timestamp and tells the presenter's view to show the recorded state. The user entity
 * is changed in place.
 */
package app.calvotor

import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.UserEntity
import retrofit2.Call
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale
import app.childcare.api.PrefsStore
import x2.ApiCallback

class CalvoTorCallback(
    val user: UserEntity,
    val sleepTime: String,
    val holder: SleepReportPresenter,
) : ApiCallback<BaseEntity>() {
    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
        response.body()?.let {
            // A null body or any other result leaves the user unchanged and the view untouched.
            if (it.result != "recorded")
                return
            val position = user.sytalio
            val report = ReportEntity().also { re ->
                re.staffId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                re.position = position
                if (sleepTime.isEmpty())
                    re.timestamp = BaseEntity().DateEntity(System.currentTimeMillis())
                else try {
                    val currentDate = SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Date())
                    // Today's date is joined to sleepTime, so "09:30 PM" becomes 21:30 today in
                    // the device's time zone. A parse failure or null result is caught below and
                    // falls back to the current time.
                    val sleepDate = SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US).parse("$currentDate $sleepTime")?.time
                    re.timestamp = BaseEntity().DateEntity(sleepDate as Long)
                } catch (e: Exception) {
                    re.timestamp = BaseEntity().DateEntity(System.currentTimeMillis())
                }

            }
            if (user.sleep.isNullOrEmpty())
                user.sleep = ArrayList()
            user.sleep!!.add(report)
            if (user.sleep!!.size > 1)
                user.sleep!!.sortWith(SleepTimestampComparator())

            holder.view?.showRecorded(user.sytalio!!)
        }
    }

    class SleepTimestampComparator : Comparator<ReportEntity> {
        override fun compare(p0: ReportEntity, p1: ReportEntity): Int {
            return compareValues(p0.timestamp!!.date, p1.timestamp!!.date)
        }
    }
}
