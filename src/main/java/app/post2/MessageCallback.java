/*
 * Network callback that passes the response's result string to the listener's onMessage. A missing
 * body or a null result is ignored, so no message is shown.
 */
package app.post2;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

public final class MessageCallback extends ApiCallback<BaseEntity> {

    public final PostActionListener listener;

    public MessageCallback(PostActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BaseEntity body = response.body();
        String result = body != null ? body.getResult() : null;
        if (result != null) {
            listener.onMessage(result);
        }
    }

}
