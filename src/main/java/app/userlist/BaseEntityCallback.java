package app.userlist;

import au.com.dortelio.entity.BaseEntity;

import go.b_2;
import go.z_2;

import app.mvp.BaseView;

import network.ApiCallback;

/**
 * Unlike the list callbacks, this one hides progress before showing the result.
 */
public final class BaseEntityCallback extends ApiCallback<BaseEntity> {
    public final UserPresenter presenter;

    public BaseEntityCallback(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(b_2<BaseEntity> call, Throwable t) {
        // The base failure handling runs first; after that, progress is cleared only if a view is
        // attached.
        super.a(call, t);
        UserView view = (UserView) presenter.view;
        if (view != null) view.hideProgress();
    }

    @Override
    public void b(b_2<BaseEntity> call, z_2<BaseEntity> response) {
        BaseView view = presenter.view;
        if (view != null) view.hideProgress();

        view = presenter.view;
        if (view != null) {
            // A missing body still calls showResult, with null.
            BaseEntity body = response.b;
            ((UserView) view).showResult(body != null ? body.getResult() : null);
        }
    }
}
