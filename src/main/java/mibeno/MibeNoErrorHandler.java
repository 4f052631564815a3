package mibeno;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error end of the sign-in screen's notes requests: a failed request leaves the screen without
 * the notes dialog, and the failure is only logged.
 */
public final class MibeNoErrorHandler implements Consumer<Throwable> {
    public static final MibeNoErrorHandler INSTANCE = new MibeNoErrorHandler();

    private MibeNoErrorHandler() {
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
