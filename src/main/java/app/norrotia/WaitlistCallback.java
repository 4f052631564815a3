/*
 * Retrofit callback for a waitlist request. When the body's result is exactly "added_to_waitlist",
 * it shows a notice string through AppUtils using the stored Context. In every case it then hides
 * progress on the presenter's view if one is attached.
 */
package app.norrotia;

import android.content.Context;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import app.childcare.api.AppUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

import network.ApiCallback;

public final class WaitlistCallback extends ApiCallback<BaseEntity> {
    public final Context context;
    public final NorroTiaPresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> apiCall, Throwable th) {
        NorroTiaView norroTiaView = (NorroTiaView) this.presenter.view;
        if (norroTiaView != null) {
            norroTiaView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        BaseEntity baseEntity = (BaseEntity) apiResponse.body();
        // A null body, a null result or any other value shows no message, and failure never shows
        // one either.
        if (Objects.equals(baseEntity == null ? null : baseEntity.getResult(), "added_to_waitlist")) {
            AppUtils appUtils = AppUtils.INSTANCE;
            // The Context comes from construction rather than from the view, so the notice appears
            // even when no view is attached.
            Context context2 = this.context;
            String string = context2.getString(R.string.you_will_be_notice_if_spot_made_avai);
            appUtils.showMessage(context2, string);
        }
        NorroTiaView norroTiaView = (NorroTiaView) this.presenter.view;
        if (norroTiaView != null) {
            norroTiaView.hideProgress();
        }
    }

    public WaitlistCallback(Context context2, NorroTiaPresenter norroTiaPresenter) {
        this.context = context2;
        this.presenter = norroTiaPresenter;
    }
}
