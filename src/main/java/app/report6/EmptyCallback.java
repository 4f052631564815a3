package app.report6;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;

import go.b_2;
import go.z_2;

/**
 * Ignores the response, so the call's outcome changes nothing on screen.
 */
public final class EmptyCallback extends ApiCallback<BaseEntity> {

    @Override
    public void onResponse(b_2<BaseEntity> call, z_2<BaseEntity> response) {
    }
}
