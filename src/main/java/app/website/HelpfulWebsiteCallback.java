/*
 * Retrofit callback for the website list. Both outcomes hide the progress indicator on the
 * presenter's view, and a response hands its body to showWebsites. Failures first go through the
 * base ApiCallback handling.
 */
package app.website;

import app.network.ApiCallback;

import au.com.dortelio.entity.SettingEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class HelpfulWebsiteCallback extends ApiCallback<List<SettingEntity>> {

    public final HelpfulWebsitePresenter presenter;

    public HelpfulWebsiteCallback(HelpfulWebsitePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<List<SettingEntity>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);

        HelpfulWebsiteView view = presenter.view;
        if (view != null) view.hideProgress();
    }

    @Override
    public void onResponse(Call<List<SettingEntity>> call, Response<List<SettingEntity>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        HelpfulWebsiteView view = presenter.view;
        if (view != null) view.hideProgress();

        // Read again rather than reused, so showWebsites reaches only the view attached at this
        // point.
        view = presenter.view;
        if (view != null) view.showWebsites(response.body());
    }
}
