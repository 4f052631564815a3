/*
 * Finishes a PIN login request. Both outcomes hide progress and then open the user screen: with
 * the response body on a reply, and with null on failure. A reply whose body is null, as Retrofit
 * gives for error statuses, also arrives as null. When the presenter's view is null, nothing
 * reaches the view.
 */
package app.pin;

import app.network.ApiCallback;

import au.com.dortelio.entity.UserEntity;

import retrofit2.Call;
import retrofit2.Response;

public final class PinSubmitCallback extends ApiCallback<UserEntity> {

    public final PinPresenter presenter;

    public PinSubmitCallback(PinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(
            Call<UserEntity> call,
            Throwable throwable
    ) {
        super.onFailure(call, throwable);

        PinView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

        PinView v = presenter.view;
        if (v != null) {
            v.openUserScreen(null);
        }
    }

    @Override
    public void onResponse(
            Call<UserEntity> call,
            Response<UserEntity> response
    ) {
        PinView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

        PinView v = presenter.view;
        if (v != null) {
            v.openUserScreen(response.body());
        }
    }
}
