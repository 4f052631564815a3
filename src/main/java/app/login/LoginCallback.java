package app.login;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import retrofit2.Call;
import retrofit2.Response;

import network.ApiCallback;

public final class LoginCallback extends ApiCallback<UserEntity> {
    public final LoginPresenter presenter;

    public LoginCallback(LoginPresenter loginPresenter) {
        this.presenter = loginPresenter;
    }

    /**
     * A failure hides progress and shows the login-failed message; there is no navigation here.
     */
    @Override
    public void onFailure(Call<UserEntity> apiCall, Throwable th) {
        LoginView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showMessage(R.string.err_login_fails);
        }
    }

    @Override
    public void onResponse(Call<UserEntity> apiCall, Response<UserEntity> apiResponse) {
        LoginView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        // A response with no body, such as an error status, leaves the user on the login screen
        // with the login-failed message.
        UserEntity body = apiResponse.body();
        if (body != null) {
            LoginView view2 = this.presenter.view;
            if (view2 != null) {
                view2.showUser(body);
            }
        } else if (view != null) {
            view.showMessage(R.string.err_login_fails);
        }
    }
}
