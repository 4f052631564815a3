/*
 * Takes a user-list response as a raw body and passes it to ApiHelper.handleAuthResponse. When
 * that reports success, the result string is parsed with Gson into a user list, and the first user
 * goes to the presenter's view. Unsuccessful results, null or empty lists and parse errors all end
 * without any view call. InfoCallback differs here, since it reports null in those cases.
 */
package app.userinfo;

import android.app.Activity;

import app.childcare.api.ApiHelper;
import app.network.ApiCallback;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.ResponseBody;

import java.util.List;

public final class UserListCallback extends ApiCallback<ResponseBody> {

    public final UserInfoPresenter presenter;
    public final Activity activity;

    public UserListCallback(
            Activity activity,
            UserInfoPresenter presenter
    ) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ApiHelper.instance.handleAuthResponse(
                activity,
                response.body(),
                new UserListResultListener(presenter)
        );
    }

    public static final class UserListResultListener implements ApiHelper.ResponseCallback {

        public final UserInfoPresenter presenter;

        public UserListResultListener(UserInfoPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onResponse(boolean success, String result) {
            // A false success flag ends here, and the view hears nothing.
            if (!success) return;

            try {
                // The type token keeps the list's element type, which Gson needs because generic
                // types are erased at runtime.
                java.lang.reflect.Type type = new UserListTypeToken().getType();
                List<UserEntity> users =
                        new Gson().fromJson(result, type);
                // A null or empty list leaves the view untouched.
                if (users != null && !users.isEmpty()) {
                    UserEntity user = users.get(0);
                    UserInfoView view = presenter.view;
                    if (view != null) {
                        view.onUserLoaded(user);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Type token for parsing a list of users.
         */
        public static final class UserListTypeToken extends TypeToken<List<? extends UserEntity>> {}
    }
}
