package app.login;

import au.com.dortelio.entity.UserEntity;

import retrofit2.Call;
import retrofit2.Response;

import network.ApiCallback;

public final class LoginCallback extends ApiCallback<UserEntity> {
    public final LoginPresenter presenter;

    public LoginCallback(LoginPresenter loginPresenter) {
        this.presenter = loginPresenter;
    }

    /**
     * A failure only hides progress; there is no navigation and no message here.
     */
    @Override
    public void onFailure(Call<UserEntity> apiCall, Throwable th) {
        LoginView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<UserEntity> apiCall, Response<UserEntity> apiResponse) {
        LoginView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        // A response with no body ends with progress hidden and the user left on the login screen.
        UserEntity body = apiResponse.body();
        if (body != null) {
            LoginView view2 = this.presenter.view;
            if (view2 != null) {
                view2.showUser(body);
            }
        }
    }
}
