/*
 * Reports a delete-post response to the listener, always calling onPostDeleted with the entity and
 * the caller's wherece value.
 */
package app.post2;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MediaEntity;

import retrofit2.Call;
import retrofit2.Response;

public final class PostDeleteCallback extends ApiCallback<BaseEntity> {

    public final PostActionListener listener;
    public final MediaEntity entity;
    public final int wherece;

    public PostDeleteCallback(PostActionListener listener, MediaEntity entity, int wherece) {
        this.listener = listener;
        this.entity = entity;
        this.wherece = wherece;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // fromTimeline is true only when the body's result equals "post_deleted". A missing body
        // or any other result leaves it false, and the listener is still notified.
        boolean fromTimeline = false;
        if (response.body() != null) {
            fromTimeline = "post_deleted".equals(response.body().getResult());
        }

        listener.onPostDeleted(entity, wherece, fromTimeline);
    }
}
