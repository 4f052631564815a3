package app.handlers;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error end of the roster filter request: a failed filter leaves the roster as it is shown, and the
 * failure is only logged.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    private ErrorHandler() {
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
