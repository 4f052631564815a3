/*
 * Turns the result of a delete-comment request into a true or false report to the presenter's
 * view.
 */
package app.ui.dialog;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;
import network.ApiCallback;

public final class DeleteCommentCallback extends ApiCallback<BaseEntity> {

    public final PostDetailPresenter presenter;

    public DeleteCommentCallback(PostDetailPresenter postdetailpresenter) {
        presenter = postdetailpresenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> apicall, Response<BaseEntity> apiresponse) {
        Intrinsics.checkNotNullParameter(apicall, "call");
        Intrinsics.checkNotNullParameter(apiresponse, "response");
        // If the view is detached, the response is dropped without any call.
        PostDetailView postdetailview = presenter.view;
        if (postdetailview != null) {
            Object body = apiresponse.body();
            boolean flag;
            if (body != null) {
                // Success only when the body's result string is exactly "comment_deleted". A
                // missing body or any other value reports false.
                if (Intrinsics.areEqual(((BaseEntity) body).getResult(), "comment_deleted")) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
            postdetailview.onCommentDeleted(flag);
        }
    }
}
