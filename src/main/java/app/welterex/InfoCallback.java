package app.welterex;

import au.com.dortelio.entity.InfoEntity;

import go.b_2;
import go.z_2;

import network.ApiCallback;

/**
 * Passes the loaded info to InfoView, or null after a failure.
 */
public final class InfoCallback extends ApiCallback<InfoEntity> {
    public final InfoPresenter presenter;

    public InfoCallback(InfoPresenter presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public void onFailure(b_2<InfoEntity> call, Throwable t) {
        super.onFailure(call, t);

        InfoView view = this.presenter.view;
        if (view != null) {
            view.showInfo(null);
        }
    }

    @Override
    public void onResponse(b_2<InfoEntity> call, z_2<InfoEntity> response) {
        InfoView view = this.presenter.view;
        if (view != null) {
            // A null body reaches showInfo exactly like a failure.
            view.showInfo(response.b);
        }
    }
}
