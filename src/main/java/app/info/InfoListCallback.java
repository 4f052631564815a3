/*
 * Passes an info list from a successful response to the view and hides progress. Any failure,
 * including a response with an error HTTP status, only hides progress after the base handling.
 */
package app.info;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.mvp.BaseView;

import network.ApiCallback;

public final class InfoListCallback extends ApiCallback {
    public final InfoPresenter presenter;

    public InfoListCallback(InfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        BaseView view = (InfoView) presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");

        // A non-2xx response goes through onFailure with an exception built from the status, such
        // as "HTTP 404 Not Found". The base handling and hideProgress then run as for a network
        // error.
        if (!response.isSuccessful()) {
            onFailure(call, new Exception("HTTP " + response.code() + " " + response.message()));
            return;
        }

        InfoView view = presenter.view;
        if (view != null) {
            // The unchecked cast trusts the body to be a list of info entities.
            view.showInfoList((List) response.body());
        }

        BaseView infoView = (InfoView) presenter.view;
        if (infoView != null) {
            infoView.hideProgress();
        }
    }
}
