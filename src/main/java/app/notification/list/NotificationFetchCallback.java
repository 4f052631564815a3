/*
 * Retrofit callback for the notification list request. A failure goes to the ApiCallback base
 * handler first, and then the view's progress is hidden. A response body, which Retrofit leaves
 * null for unsuccessful HTTP codes, goes to ApiHelper.handleAuthResponse together with a
 * NotificationFetchResultCallback that carries the presenter and the markAsRead flag on to
 * parsing.
 */
package app.notification.list;

import android.app.Activity;

import app.childcare.api.ApiHelper;
import retrofit2.Call;
import retrofit2.Response;
import okhttp3.ResponseBody;
import app.network.ApiCallback;

public final class NotificationFetchCallback extends ApiCallback<ResponseBody> {

    public final Activity activity;
    public final NotificationListPresenter owner;
    public final boolean markAsRead;

    public NotificationFetchCallback(Activity activity,
        NotificationListPresenter owner, boolean markAsRead) {
        super();
        this.activity = activity;
        this.owner = owner;
        this.markAsRead = markAsRead;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        super.onFailure(call, t);
        var view = owner.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        var consumer = new NotificationFetchResultCallback(owner, markAsRead);
        ApiHelper.instance.handleAuthResponse(activity, response.body(), consumer);
    }

}
