package app.ui.dialog;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;
import network.ApiCallback;

/**
 * Handles the reply to a like request by reloading the liked media on success or hiding progress
 * otherwise.
 */
public final class LikeCallback extends ApiCallback<BaseEntity> {

    public final PostDetailPresenter presenter;

    public final String mediaId;

    public LikeCallback(PostDetailPresenter postdetailpresenter, String s) {
        presenter = postdetailpresenter;
        mediaId = s;
    }

    @Override
    public void onResponse(Call<BaseEntity> apicall, Response<BaseEntity> apiresponse) {
        Intrinsics.checkNotNullParameter(apicall, "call");
        Intrinsics.checkNotNullParameter(apiresponse, "response");
        Object body = apiresponse.body();
        // On "liked", progress is hidden later by the callback inside loadMedia, so it is not
        // hidden here.
        if (body != null && Intrinsics.areEqual(((BaseEntity) body).getResult(), "liked")) {
            presenter.loadMedia(mediaId, true);
            return;
        }
        PostDetailView postdetailview = presenter.view;
        if (postdetailview != null) {
            postdetailview.hideProgress();
        }
    }


}
