/*
 * Hands a user-list response body to the view's showUsers and then hides progress. On a failure,
 * it runs the base handling and hides progress. The body is cast unchecked to List, and each view
 * access is skipped while no view is attached.
 */
package app.userlist;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import network.ApiCallback;

public final class UserCallback extends ApiCallback {
    public final UserPresenter presenter;

    public UserCallback(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        UserView view = (UserView) presenter.view;
        if (view != null) view.hideProgress();
    }

    @Override
    public void onResponse(Call call, Response response) {
        UserView view = presenter.view;
        if (view != null) {
            view.showUsers((List) response.body());
        }

        view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
