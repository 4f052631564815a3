/*
 * Reports the outcome of a toggle call to the presenter's ToggleView. onResponse passes the HTTP
 * success status together with the flag given at construction, which ToggleView receives as
 * updateDate. onFailure defers to ApiCallback and only hides progress, so onToggled is never
 * called when the call fails.
 */
package app.diary.toggle;

import au.com.dortelio.entity.BaseEntity;

import app.api.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleLoadCallback extends ApiCallback<BaseEntity> {
    /**
     * Echoed back unchanged to onToggled as its second argument.
     */
    public final boolean flag;
    public final TogglePresenter presenter;

    public ToggleLoadCallback(TogglePresenter presenter, boolean flag) {
        this.presenter = presenter;
        this.flag = flag;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Only a successful HTTP status counts as success; the body is never inspected.
        ToggleView view = presenter.view;
        if (view != null) {
            view.onToggled(response.isSuccessful(), flag);
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        ToggleView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
