/*
 * Network callback for requests whose response isn't used: onResponse does nothing.
 */
package app.report6;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

public final class EmptyCallback extends ApiCallback<BaseEntity> {

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
    }
}
