package session;

import android.content.Context;

import java.util.concurrent.Callable;

import media.PreviewSource;

/**
 * The part of signing out that runs off the main thread: the media the signed-out user left in
 * the private media folder is deleted. The stored session and centre config are cleared by the
 * caller.
 */
public final class SessionCleaner implements Callable<Boolean> {
    public final Context context;

    public SessionCleaner(Context context) {
        this.context = context;
    }

    @Override
    public Boolean call() {
        return new PreviewSource(context).call();
    }
}
