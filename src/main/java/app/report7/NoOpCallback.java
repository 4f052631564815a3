package app.report7;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;

import go.b_2;
import go.z_2;

/**
 * Used where the outcome is ignored. Failures still go to the inherited onFailure.
 */
public final class NoOpCallback extends ApiCallback<BaseEntity> {
    public NoOpCallback() {
    }

    @Override
    public void onResponse(b_2<BaseEntity> call,
                           z_2<BaseEntity> response) {
        // the response is not used
    }
}
