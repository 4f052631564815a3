package app.diary.toggle;

import au.com.dortelio.entity.BaseEntity;

import app.api.ApiCallback;

import go.b_2;
import go.z_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Callback that ignores the response for requests with no follow-up UI.
 */
public final class EmptyLoadCallback extends ApiCallback<BaseEntity> {
    @Override
    public void onResponse(b_2<BaseEntity> call, z_2<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
    }
}
