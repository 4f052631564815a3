/*
 * Reports the outcome of a user-list request that returns a BaseEntity. On a response, it hides
 * progress and passes the body's result to showResult. On a failure, it hides progress after the
 * base handling.
 */
package app.userlist;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import app.mvp.BaseView;

import network.ApiCallback;

public final class BaseEntityCallback extends ApiCallback<BaseEntity> {
    public final UserPresenter presenter;

    public BaseEntityCallback(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);
        UserView view = (UserView) presenter.view;
        if (view != null) view.hideProgress();
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BaseView view = presenter.view;
        if (view != null) view.hideProgress();

        view = presenter.view;
        if (view != null) {
            // A missing body, as Retrofit gives for unsuccessful responses, is reported as a null
            // result.
            BaseEntity body = response.body();
            ((UserView) view).showResult(body != null ? body.getResult() : null);
        }
    }
}
