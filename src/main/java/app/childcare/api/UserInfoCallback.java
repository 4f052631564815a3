/*
 * Completion handler for ApiHelper.postUserInfo; its onResponse only checks that call and response
 * are non-null and otherwise discards the reply.
 */
package app.childcare.api;

import au.com.dortelio.entity.BaseEntity;
import network.ApiCallback;

public final class UserInfoCallback extends ApiCallback<BaseEntity> {
    @Override
    public void onResponse(retrofit2.Call<BaseEntity> apiCall, retrofit2.Response<BaseEntity> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
    }
}
