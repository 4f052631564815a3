/*
 * Handles a reply that carries a result string. It first hides the view's progress indicator, then
 * reports whether the result equals "added". A network failure, a missing body or any other result
 * reports false.
 */
package app.welterex;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import network.ApiCallback;

import app.mvp.BaseView;

import java.util.Objects;

public final class ResultCallback extends ApiCallback<BaseEntity> {
    public final InfoPresenter presenter;

    public ResultCallback(InfoPresenter presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);

        // The view is read again before each step, so a view detached between the two steps gets
        // only the first call.
        BaseView view = this.presenter.view;
        if (view != null) {
            ((InfoView) (view)).hideProgress();
        }

        InfoView view2 = this.presenter.view;
        if (view2 != null) {
            view2.showAddedResult(false);
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BaseView view = this.presenter.view;
        if (view != null) {
            ((InfoView) (view)).hideProgress();
        }

        InfoView view2 = this.presenter.view;
        if (view2 != null) {
            BaseEntity baseEntity = response.body();
            // Objects.equals copes with a null body or result: a result of "added" gives true,
            // while null or any other string gives false.
            view2.showAddedResult(Objects.equals((baseEntity != null ? baseEntity.getResult() : null), "added"));
        }
    }
}
