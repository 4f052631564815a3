/*
 * Completes a user request: it hides progress, stamps the token given at construction onto the
 * returned user, and hands that user to the view. A failure only hides progress after the base
 * handling.
 */
package app.attendance;

import au.com.dortelio.entity.UserEntity;

import retrofit2.Call;
import retrofit2.Response;

import app.mvp.BaseView;

import network.ApiCallback;

public final class UserLoginCallback extends ApiCallback<UserEntity> {
    public final AttendancePresenter presenter;
    public final String token;

    public UserLoginCallback(AttendancePresenter presenter, String token) {
        this.presenter = presenter;
        this.token = token;
    }

    @Override
    public void onFailure(Call<UserEntity> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        BaseView view = (AttendanceView) presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");

        // Progress is hidden before the body is read, so it ends even when no user comes back.
        BaseView view = (AttendanceView) presenter.view;
        if (view != null) {
            view.hideProgress();
        }

        // A null body is still passed on, so showUser can receive null.
        UserEntity user = response.body();
        if (user != null) {
            // The token comes from the caller rather than from the response.
            user.setToken(token);
        }

        AttendanceView attendanceView = presenter.view;
        if (attendanceView != null) {
            attendanceView.showUser(user);
        }
    }
}
