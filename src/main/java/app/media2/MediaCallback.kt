/*
 * Puts a single-media reply on the presenter's view. Progress is hidden in both outcomes, and
 * refresh is always false.
 */
package app.media2

import au.com.dortelio.entity.MediaEntity
import retrofit2.Call
import retrofit2.Response
import x2.ApiCallback

class MediaCallback(val holder: TimelinePresenter) : ApiCallback<MediaEntity>() {
    override fun onFailure(call: Call<MediaEntity>, t: Throwable) {
        super.onFailure(call, t)
        holder.view?.hideProgress()
        holder.view?.showMediaList(null, false)
    }

    override fun onResponse(call: Call<MediaEntity>, response: Response<MediaEntity>) {
        holder.view?.hideProgress()
        // A body is wrapped in a one-item list, because showMediaList takes a list. A null body or
        // a failure shows null instead.
        if (response.body() != null) {
            val tmpList = ArrayList<MediaEntity>()
            tmpList.add(response.body()!!)
            holder.view?.showMediaList(tmpList, false)
        } else holder.view?.showMediaList(null, false)
    }
}
