/*
 * Handles a raw media-detail reply by passing its body to ApiHelper's auth handling. That handling
 * reports back to JsonResultListener, which parses the JSON string into a media list for the
 * presenter's view. The refresh flag given at construction reaches showMediaList unchanged, and a
 * false status shows null.
 */
package app.media2

import android.app.Activity
import app.childcare.api.ApiHelper
import au.com.dortelio.entity.MediaEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import x2.ApiCallback

class MediaDetailCallback(val holder: TimelinePresenter, val activity: Activity, val refresh: Boolean) : ApiCallback<ResponseBody>() {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // With no view there is nothing to show, so the auth handling is skipped entirely and
        // nothing is parsed.
        if (holder.view == null) return
        ApiHelper.instance.handleAuthResponse(activity, response.body(), JsonResultListener(holder, refresh))
    }

    class JsonResultListener(val holder: TimelinePresenter, val refresh: Boolean) : ApiHelper.ResponseCallback {
        override fun onResponse(status: Boolean, result: String?) {
            if (status) {
                // An unparsable result is shown as an empty list
                val mediaList: ArrayList<MediaEntity> = try {
                    Gson().fromJson<ArrayList<MediaEntity>>(result, MediaListToken().type)
                } catch (e: Exception) {
                    arrayListOf()
                }
                holder.view?.showMediaList(mediaList, refresh)
            } else holder.view?.showMediaList(null, refresh)
        }

        /**
         * Subclassing TypeToken keeps the generic element type, so Gson builds MediaEntity items
         * and not untyped maps.
         */
        class MediaListToken : TypeToken<List<MediaEntity>>()
    }
}
