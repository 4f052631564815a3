/*
 * Delivers the reply to an info request to the presenter's view: the response body on success, or
 * null on failure once the base callback's own failure handling has run.
 */
package app.welterex;

import au.com.dortelio.entity.InfoEntity;

import retrofit2.Call;
import retrofit2.Response;

import network.ApiCallback;

public final class InfoCallback extends ApiCallback<InfoEntity> {
    public final InfoPresenter presenter;

    public InfoCallback(InfoPresenter presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<InfoEntity> call, Throwable t) {
        super.onFailure(call, t);

        // The view is read when the reply arrives and skipped when null, so a detached view
        // receives nothing.
        InfoView view = this.presenter.view;
        if (view != null) {
            view.showInfo(null);
        }
    }

    @Override
    public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
        InfoView view = this.presenter.view;
        if (view != null) {
            // Retrofit gives a null body for an unsuccessful HTTP status, so the view then gets
            // null just as it would on a failure.
            view.showInfo(response.body());
        }
    }
}
