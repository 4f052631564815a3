/*
 * Turns the response text from ApiHelper into a notification list for the presenter's view. Only a
 * successful result is handled; a failed one produces no view call at all.
 */
package app.notification.list;

import com.google.gson.Gson;

import java.util.List;

import app.childcare.api.ApiHelper;

public final class NotificationFetchResultCallback implements ApiHelper.ResponseCallback {
    public final NotificationListPresenter owner;
    public final boolean markAsRead;

    public NotificationFetchResultCallback(NotificationListPresenter owner, boolean markAsRead) {
        this.owner = owner;
        this.markAsRead = markAsRead;
    }

    @Override
    public void onResponse(boolean success, String response) {

        if (success) {
            try {
                // The TypeToken subclass gives Gson the element type that erasure would otherwise
                // lose. Any parse exception still reaches the view, as a null list.
                List notifications =
                    new Gson().fromJson(response, new NotificationListTypeToken().getType());
                var view = owner.view;
                if (view != null) {
                    view.showNotifications(notifications, markAsRead);
                }
            } catch (Exception e) {
                var view = owner.view;
                if (view != null) {
                    view.showNotifications(null, markAsRead);
                }
            }
        }
    }
}
