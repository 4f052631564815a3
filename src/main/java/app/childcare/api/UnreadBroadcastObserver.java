/*
 * Broadcasts the size of a filtered notification list inside the app with LocalBroadcastManager,
 * under the action intent_update_unread_notification.
 */
package app.childcare.api;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.SingleObserver;

public final class UnreadBroadcastObserver implements SingleObserver {
    public final Context context;

    public UnreadBroadcastObserver(Context context2) {
        this.context = context2;
    }

    @Override // SingleObserver
    public void onSuccess(Object obj) {
        List notificationEntities = (List) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(notificationEntities, "notificationEntities");
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this.context);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(broadcaster, "getInstance(ctx)");
        Intent intent = new Intent("intent_update_unread_notification");
        // The count travels in the intent_unread_notification int extra; an empty list still
        // broadcasts 0.
        intent.putExtra("intent_unread_notification", notificationEntities.size());
        broadcaster.sendBroadcast(intent);
    }

    /**
     * Errors are dropped and no broadcast is sent, so receivers keep their previous count.
     */
    @Override
    public void onError(Throwable th) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "e");
    }

    @Override
    public void onSubscribe(Disposable bVar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bVar, "d");
    }
}
