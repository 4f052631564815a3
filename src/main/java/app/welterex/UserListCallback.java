package app.welterex;

import au.com.dortelio.entity.UserEntity;

import go.b_2;
import go.z_2;

import network.ApiCallback;

import java.util.List;

/**
 * Passes the loaded user list to InfoView, and passes null after a failure.
 */
public final class UserListCallback extends ApiCallback {

    //region Properties

    public final InfoPresenter presenter;

    //endregion

    //region Constructor

    public UserListCallback(InfoPresenter presenter) {
        super();

        this.presenter = presenter;
    }

    //endregion

    //region ApiCallback

    @Override
    public void onFailure(b_2 call, Throwable t) {
        super.onFailure(call, t);

        InfoView view = this.presenter.view;
        if (view != null) {
            view.showUsers(null);
        }
    }

    @Override
    public void onResponse(b_2 call, z_2 response) {
        InfoView view = this.presenter.view;
        if (view != null) {
            // This cast is unchecked. A missing body reaches showUsers as null, just as a failure
            // does.
            view.showUsers((List<UserEntity>) response.b);
        }
    }

    //endregion

}
