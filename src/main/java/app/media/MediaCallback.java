/*
 * Passes the result of a media list request to the presenter's view, along with the replace flag
 * chosen at construction, and skips delivery when the view is null.
 */
package app.media;

import retrofit2.Call;
import retrofit2.Response;
import app.network.ApiCallback;

import au.com.dortelio.entity.MediaEntity;

import java.util.ArrayList;

public final class MediaCallback extends ApiCallback<java.util.List<MediaEntity>>
{
    public final MediaPresenter owner;
    public final boolean replace;

    @Override
    public void onFailure(final Call apiCall, final Throwable throwable) {
        // On failure the view still gets a call, with null media, after the base class handles the
        // error.
        super.onFailure(apiCall, throwable);
        final MediaListView view = owner.view;
        if (view != null) {
            view.showMedia(null, this.replace);
        }
    }

    @Override
    public void onResponse(final Call apiCall, final Response apiResponse) {
        final MediaListView view = owner.view;
        if (view != null) {
            view.showMedia((ArrayList<MediaEntity>)apiResponse.body(), replace);
        }
    }

    public MediaCallback(final MediaPresenter owner, final boolean replace) {
        super();
        this.owner = owner;
        this.replace = replace;
    }
}
