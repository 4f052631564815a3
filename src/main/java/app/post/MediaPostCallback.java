package app.post;

import au.com.dortelio.entity.BaseEntity;

import app.api.ApiCallback;
import app.http.ApiCall;
import app.http.ApiResponse;

import java.util.Objects;

/**
 * A new post counts as successful only when the server result is exactly "media_posted".
 */
public final class MediaPostCallback extends ApiCallback<BaseEntity> {

    // Dependencies
    public final PostPresenter presenter;

    public MediaPostCallback(PostPresenter presenter) {
        this.presenter = presenter;
    }

    // API overrides

    @Override
    public void onFailure(
        ApiCall<BaseEntity> call,
        Throwable t
    ) {
        UploadCallback view = this.presenter.view;
        if (view != null) {
            // The throwable's message may be null.
            view.onResult(false, t.getMessage());
        }
    }

    @Override
    public void onResponse(
        ApiCall<BaseEntity> call,
        ApiResponse<BaseEntity> response
    ) {
        UploadCallback view = this.presenter.view;
        if (view != null) {
            // The server's result text is passed as the message even on success; a missing body
            // reports failure with "".
            view.onResult(
                response.body != null &&
                    Objects.equals(
                        response.body.getResult(),
                        "media_posted"
                    ),
                response.body == null
                    ? ""
                    : response.body.getResult()
            );
        }
    }

}
