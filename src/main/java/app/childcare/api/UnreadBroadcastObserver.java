package app.childcare.api;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Broadcasts the list size under intent_update_unread_notification, and receivers read it from
 * intent_unread_notification. Errors are ignored, so no broadcast is sent.
 */
public final class UnreadBroadcastObserver implements ql.j_2 {
    public final Context context;

    public UnreadBroadcastObserver(Context context2) {
        this.context = context2;
    }

    @Override // ql.j_2
    public void a(Object obj) {
        List notificationEntities = (List) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(notificationEntities, "notificationEntities");
        p1.a_2 broadcaster = p1.a_2.a(this.context);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(broadcaster, "getInstance(ctx)");
        Intent intent = new Intent("intent_update_unread_notification");
        intent.putExtra("intent_unread_notification", notificationEntities.size());
        broadcaster.c(intent);
    }

    @Override
    public void b(Throwable th) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "e");
    }

    @Override
    public void c(rl.b_2 bVar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bVar, "d");
    }
}
