/*
 * Parses the notification list text with Gson and counts the entries kept by the
 * LoaderArgsFactory.KIND_0 filter; UnreadBroadcastObserver broadcasts that count.
 */
package app.childcare.api;

import android.app.Activity;

import com.google.gson.Gson;
import outcome.LoaderArgsFactory;

import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observable;

public final class NotificationResponseHandler implements ApiHelper.ResponseCallback {
    public final Activity activity;

    @Override
    public void onResponse(boolean success, String response) {
        // A failed read is ignored, so no broadcast is sent.
        if (success) {
            try {
                // Any parse exception is swallowed, and a null result skips the count.
                List notificationEntities = (List) new Gson().fromJson(response, new NotificationListType().getType());
                if (notificationEntities != null) {
                    Activity activity2 = this.activity;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "ctx");
                    // toList gathers every kept entry into one list before the observer takes its
                    // size.
                    Observable.fromIterable(notificationEntities).filter(LoaderArgsFactory.KIND_0).observeOn(AndroidSchedulers.mainThread()).toList().subscribeOn(Schedulers.io()).subscribe(new UnreadBroadcastObserver(activity2));
                }
            } catch (Exception unused) {
            }
        }
    }

    public NotificationResponseHandler(Activity activity2) {
        this.activity = activity2;
    }
}
