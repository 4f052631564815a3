/*
 * Turns the API reply for a new media post into a result for the presenter's current view. A
 * failed call passes the throwable's message. A response counts as success only when its body
 * result equals "media_posted". If the presenter has no view, the outcome is dropped.
 */
package app.post;

import au.com.dortelio.entity.BaseEntity;

import app.api.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

public final class MediaPostCallback extends ApiCallback<BaseEntity> {

    // Dependencies
    public final PostPresenter presenter;

    public MediaPostCallback(PostPresenter presenter) {
        this.presenter = presenter;
    }

    // API overrides

    @Override
    public void onFailure(
        Call<BaseEntity> call,
        Throwable t
    ) {
        UploadCallback view = this.presenter.view;
        if (view != null) {
            // Throwable.getMessage can be null, so the view may receive a null message here.
            view.onResult(false, t.getMessage());
        }
    }

    @Override
    public void onResponse(
        Call<BaseEntity> call,
        Response<BaseEntity> response
    ) {
        UploadCallback view = this.presenter.view;
        if (view != null) {
            // A missing body gives false with an empty message; otherwise the body's result string
            // is passed whether or not it matched.
            view.onResult(
                response.body() != null &&
                    Objects.equals(
                        response.body().getResult(),
                        "media_posted"
                    ),
                response.body() == null
                    ? ""
                    : response.body().getResult()
            );
        }
    }

}
