/*
 * Callback that does nothing with a successful response; failures go to the inherited ApiCallback
 * onFailure, which this class does not override.
 */
package app.report7;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

public final class NoOpCallback extends ApiCallback<BaseEntity> {
    public NoOpCallback() {
    }

    @Override
    public void onResponse(Call<BaseEntity> call,
                           Response<BaseEntity> response) {
        // the response is not used
    }
}
