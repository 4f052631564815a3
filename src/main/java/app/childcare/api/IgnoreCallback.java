package app.childcare.api;

import au.com.dortelio.entity.BaseEntity;
import network.ApiCallback;

/**
 * Does nothing with the response. It is used where the reply needs no handling.
 */
public final class IgnoreCallback extends ApiCallback<BaseEntity> {
    @Override
    public void b(go.b_2<BaseEntity> apiCall, go.z_2<BaseEntity> apiResponse) {
        i9.c_2.j(apiCall, "call");
        i9.c_2.j(apiResponse, "response");
    }
}
