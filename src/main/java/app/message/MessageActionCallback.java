/*
 * RxJava success handler that turns a server reply into a read-confirmed or pinned flag for a
 * CommentCallback, choosing the action by the mode set at construction.
 */
package app.message;

import au.com.dortelio.entity.BaseEntity;
import io.reactivex.rxjava3.functions.Consumer;

public final class MessageActionCallback implements Consumer {

    // 0 reports a read confirmation, any other value reports pinning
    public final int mode;
    public final CommentCallback callback;

    public MessageActionCallback(CommentCallback commentCallback, int i) {
        this.mode = i;
        this.callback = commentCallback;
    }

    @Override
    public final void accept(Object value) {
        switch (mode) {
            case 0: {
                CommentCallback commentCallback = callback;
                BaseEntity entity = (BaseEntity) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(commentCallback, "$callback");
                // True only when the result is exactly read_confirmed; a null result compares
                // unequal and gives false.
                commentCallback.onReadConfirmed(kotlin.jvm.internal.Intrinsics.areEqual(entity.getResult(), "read_confirmed"));
                return;
            }
            default: {
                CommentCallback commentCallback2 = callback;
                BaseEntity baseEntity = (BaseEntity) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(commentCallback2, "$callback");
                // Any non-zero mode lands here, and success needs the exact result message_pinned.
                commentCallback2.onPinned(kotlin.jvm.internal.Intrinsics.areEqual(baseEntity.getResult(), "message_pinned"));
                return;
            }
        }
    }
}
