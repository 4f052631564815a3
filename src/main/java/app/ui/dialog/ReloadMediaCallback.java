/*
 * Reloads the media after a request finishes, and hides progress if the request fails.
 */
package app.ui.dialog;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;
import network.ApiCallback;

public final class ReloadMediaCallback extends ApiCallback<BaseEntity> {

    public final PostDetailPresenter presenter;

    public final String mediaId;

    public ReloadMediaCallback(PostDetailPresenter postdetailpresenter, String s) {
        presenter = postdetailpresenter;
        mediaId = s;
    }

    @Override
    public void onFailure(Call<BaseEntity> apicall, Throwable throwable) {
        Intrinsics.checkNotNullParameter(apicall, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        super.onFailure(apicall, throwable);
        PostDetailView postdetailview = presenter.view;
        if (postdetailview != null) {
            postdetailview.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> apicall, Response<BaseEntity> apiresponse) {
        Intrinsics.checkNotNullParameter(apicall, "call");
        Intrinsics.checkNotNullParameter(apiresponse, "response");
        // The reload runs whatever the body or status holds, so any answer counts as done.
        presenter.loadMedia(mediaId, true);
    }
}
