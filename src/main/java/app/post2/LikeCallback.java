/*
 * Applies a like request's response to the local media entity, then tells the listener the likes
 * changed, passing back the wherece value given at construction.
 */
package app.post2;

import app.network.ApiCallback;

import au.com.dortelio.entity.MediaEntity;

import retrofit2.Call;
import retrofit2.Response;

public final class LikeCallback extends ApiCallback<MediaEntity> {

    public final MediaEntity entity;
    public final PostActionListener listener;
    public final int wherece;

    public LikeCallback(MediaEntity entity, PostActionListener listener, int wherece) {
        this.entity = entity;
        this.listener = listener;
        this.wherece = wherece;
    }

    @Override
    public void onResponse(Call<MediaEntity> call, Response<MediaEntity> response) {
        if (response.body() != null) {
            entity.setLikes(response.body().getLikes());
            // An absent or empty likedBy list in the response keeps the entity's existing list.
            if (!(response.body().getLikedBy() == null || response.body().getLikedBy().isEmpty())) {
                entity.setLikedBy(response.body().getLikedBy());
            }
        }

        // This also runs when there is no body, so the listener gets the unchanged entity.
        listener.onLikesUpdated(entity, wherece);
    }

}
