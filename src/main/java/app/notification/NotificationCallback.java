/*
 * Handles a successful notifications response by parsing the raw body with Gson into a
 * NotificationEntity list. It uses the type from NotificationListTypeToken. The list then goes to
 * the presenter's view together with the nextPage flag fixed at construction. If no view is
 * attached, the response is dropped unread.
 */
package app.notification;

import androidx.annotation.NonNull;

import au.com.dortelio.entity.NotificationEntity;

import app.network.ApiCallback;
import app.notification.list.NotificationListTypeToken;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class NotificationCallback extends ApiCallback<ResponseBody> {
    public final NotificationPresenter presenter;
    /**
     * This value is passed unchanged to showNotifications along with the parsed page.
     */
    public final boolean nextPage;

    public NotificationCallback(final NotificationPresenter presenter, final boolean nextPage) {
        this.presenter = presenter;
        this.nextPage = nextPage;
    }

    @Override
    public void onSuccess(@NonNull final Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
        if (presenter.view != null) {
            // The page comes as a raw body (getNotifications answers a ResponseBody); a body that
            // cannot be read or parsed reaches the view as null.
            List<NotificationEntity> notifications = null;
            try {
                // A null body throws a NullPointerException here, which is caught like a parse
                // failure.
                notifications = new Gson().fromJson(response.body().string(),
                        new NotificationListTypeToken().getType());
            } catch (Exception ignored) {
            }
            presenter.view.showNotifications(notifications, nextPage);
        }
    }
}
