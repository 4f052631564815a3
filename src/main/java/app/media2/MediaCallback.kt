package app.media2

import au.com.dortelio.entity.MediaEntity
import go.b_2
import go.z_2
import x2.ApiCallback

class MediaCallback(val holder: TimelinePresenter) : ApiCallback<MediaEntity>() {
    override fun a(call: b_2<MediaEntity>, t: Throwable) {
        super.a(call, t)
        holder.view?.hideProgress()
        holder.view?.showMediaList(null, false)
    }

    override fun b(call: b_2<MediaEntity>, response: z_2<MediaEntity>) {
        holder.view?.hideProgress()
        // A non-null result is wrapped in a one-item list because showMediaList takes a list; null
        // passes null, never refreshing.
        if (response.b != null) {
            val tmpList = ArrayList<MediaEntity>()
            tmpList.add(response.b!!)
            holder.view?.showMediaList(tmpList, false)
        } else holder.view?.showMediaList(null, false)
    }
}
