/*
 * Handles the response to an API call that returns a BaseEntity. When the body is present and its
 * result equals "recorded", it asks the presenter's view to show the sunscreen-recorded message.
 * Any other outcome is ignored.
 */
package app.report4;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import app.mvp.BaseView;

import network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class SunscreenReportCallback extends ApiCallback<BaseEntity> {

    public final SunscreenReportPresenter presenter;

    public SunscreenReportCallback(SunscreenReportPresenter presenter2) {
        presenter = presenter2;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseEntity baseEntity = response.body();
        // A null body, such as from an unsuccessful response, ends the method without a message.
        if (baseEntity != null) {
            Intrinsics.checkNotNull(baseEntity);
            if (Intrinsics.areEqual(baseEntity.getResult(), "recorded")) {
                BaseView view = presenter.view;
                // No message is shown when the presenter's view is null.
                if (view != null) {
                    view.showMessage(R.string.msg_sunscreen_recorded);
                }
            }
        }
    }
}
