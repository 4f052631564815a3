/*
 * Callback whose onResponse only null-checks its arguments and otherwise ignores the result.
 * Failures fall through to the onFailure inherited from ApiCallback.
 */
package app.diary.toggle;

import au.com.dortelio.entity.BaseEntity;

import app.api.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyLoadCallback extends ApiCallback<BaseEntity> {
    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
    }
}
