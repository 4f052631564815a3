/*
 * Passes a fetched user list to the presenter's view: the body on success, or null on error after
 * the base failure handling; nothing is delivered when no view is attached.
 */
package app.welterex;

import au.com.dortelio.entity.UserEntity;

import retrofit2.Call;
import retrofit2.Response;

import network.ApiCallback;

import java.util.List;

public final class UserListCallback extends ApiCallback<List<UserEntity>> {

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
    public void onFailure(Call call, Throwable t) {
        // The base handler runs first, so its failure handling always comes before the view is
        // told.
        super.onFailure(call, t);

        InfoView view = this.presenter.view;
        if (view != null) {
            view.showUsers(null);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        InfoView view = this.presenter.view;
        if (view != null) {
            // The cast checks only that the body is a List and not the element types; an
            // unsuccessful HTTP status gives a null body.
            view.showUsers((List<UserEntity>) response.body());
        }
    }

    //endregion

}
