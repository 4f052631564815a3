/*
 * RxJava error handler that reports a failed read confirmation or a failed pin to a
 * CommentCallback, chosen by the mode given at construction.
 */
package app.message;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorActionCallback implements Consumer {

    // 0 reports a failed read confirmation, any other value a failed pin
    public final int mode;
    public final CommentCallback callback;

    public ErrorActionCallback(CommentCallback commentCallback, int i) {
        this.mode = i;
        this.callback = commentCallback;
    }

    @Override
    public final void accept(Object value) {
        // The error itself is never inspected and each failure reports false: mode 0 calls
        // onReadConfirmed(false), and mode 1, for example, calls onPinned(false).
        switch (mode) {
            case 0: {
                CommentCallback commentCallback = callback;
                Throwable error = (Throwable) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(commentCallback, "$callback");
                commentCallback.onReadConfirmed(false);
                return;
            }
            default: {
                CommentCallback commentCallback2 = callback;
                Throwable th = (Throwable) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(commentCallback2, "$callback");
                commentCallback2.onPinned(false);
                return;
            }
        }
    }
}
