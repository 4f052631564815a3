package app.notification;

import androidx.annotation.NonNull;

import au.com.dortelio.entity.NotificationEntity;

import app.network.ApiCallback;

import go.b_2;
import go.z_2;

import java.util.List;

/**
 * Passes a loaded notification page to the view, if one is still attached. nextPage is fixed when
 * the callback is created.
 */
public final class NotificationCallback extends ApiCallback {
    public final NotificationPresenter presenter;
    public final boolean nextPage;

    public NotificationCallback(final NotificationPresenter presenter, final boolean nextPage) {
        this.presenter = presenter;
        this.nextPage = nextPage;
    }

    @Override
    public void onSuccess(@NonNull final b_2 call, @NonNull final z_2 response) {
        if (presenter.mView != null) {
            presenter.mView.showNotifications((List<NotificationEntity>) response.b, nextPage);
        }
    }
}
