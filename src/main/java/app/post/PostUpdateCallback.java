/*
 * Reports the outcome of a post update to the presenter's current view. Success needs a body whose
 * result equals "post_updated". Both paths send an empty message, so the view never receives error
 * text from this callback.
 */
package app.post;

import au.com.dortelio.entity.BaseEntity;

import app.api.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

public final class PostUpdateCallback extends ApiCallback<BaseEntity> {

    // Dependencies
    public final PostPresenter presenter;

    public PostUpdateCallback(PostPresenter presenter) {
        this.presenter = presenter;
    }

    // API overrides

    @Override
    public void onResponse(
        Call<BaseEntity> call,
        Response<BaseEntity> response
    ) {
        UploadCallback view = this.presenter.view;
        if (view != null) {
            view.onResult(
                response.body() != null &&
                    Objects.equals(
                        response.body().getResult(),
                        "post_updated"
                    ),
                ""
            );
        }
    }

    @Override
    public void onFailure(
        Call<BaseEntity> call,
        Throwable t
    ) {
        UploadCallback view = this.presenter.view;
        if (view != null) {
            // A network or conversion failure is reported as a plain failure with no detail.
            view.onResult(false, "");
        }
    }

}
