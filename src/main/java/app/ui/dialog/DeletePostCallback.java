/*
 * Tells the presenter's view which item was deleted, using the id returned in the response body.
 */
package app.ui.dialog;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;
import network.ApiCallback;

public final class DeletePostCallback extends ApiCallback<BaseEntity> {

    public final PostDetailPresenter presenter;

    public DeletePostCallback(PostDetailPresenter postdetailpresenter) {
        presenter = postdetailpresenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> apicall, Response<BaseEntity> apiresponse) {
        Intrinsics.checkNotNullParameter(apicall, "call");
        Intrinsics.checkNotNullParameter(apiresponse, "response");
        Object body = apiresponse.body();
        // With no body, the view gets no call at all, so whatever it shows is left unchanged.
        if (body != null) {
            PostDetailView mview = presenter.view;
            if (mview != null) {
                BaseEntity entity = (BaseEntity) body;
                mview.onItemDeleted(entity.getId());
            }
        }
    }
}
