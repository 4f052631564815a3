package app.post2;

import app.network.ApiCallback;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.postview.PostView;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Answers the request to mute a post's notifications: once the server has taken it, the post's
 * screen says the post is muted.
 */
public final class MuteCallback extends ApiCallback<BaseEntity> {

    public final PostView postView;

    public MuteCallback(PostView postView) {
        this.postView = postView;
    }

    @Override
    public void onSuccess(Call<BaseEntity> call, Response<BaseEntity> response) {
        postView.getMView().showMessage(R.string.post_muted);
    }
}
