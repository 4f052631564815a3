/*
 * Shows a media list for RelatedPostPresenter. The current entity is appended when the server list
 * lacks its id, and the item whose id equals selectedId is marked selected. Progress is hidden on
 * both failure and response.
 */
package app.post3

import au.com.dortelio.entity.MediaEntity
import retrofit2.Call
import retrofit2.Response
import x2.ApiCallback

class MediaSelectCallback(val entity: MediaEntity?, val selectedId: String?, val presenter: RelatedPostPresenter, val refresh: Boolean) : ApiCallback<ArrayList<MediaEntity>>() {
    override fun onFailure(call: Call<ArrayList<MediaEntity>>, t: Throwable) {
        super.onFailure(call, t)
        presenter.view?.hideProgress()
    }

    override fun onResponse(call: Call<ArrayList<MediaEntity>>, response: Response<ArrayList<MediaEntity>>) {
        response.body()?.let { data ->
            entity?.let { media ->
                if (!data.any { it.id == media.id }) data.add(media)
            }
            // Every item with a matching id is set selected, and no item is cleared. Another
            // item's existing isSelected value is left as received.
            for (item in data) {
                if (item.id == selectedId) item.isSelected = true
            }
        }

        // Runs even when response.body() is null, so the view gets null.
        presenter.view?.showPosts(response.body(), refresh)
        presenter.view?.hideProgress()
    }
}
