package app.session;

import android.content.Context;

import java.util.concurrent.Callable;

import session.SessionCleaner;

/** The off-main-thread part of signing out, as SessionCleaner does it. */
public final class LogoutTask implements Callable<Boolean> {
    public final Context context;

    public LogoutTask(Context context) {
        this.context = context;
    }

    @Override
    public Boolean call() {
        return new SessionCleaner(context).call();
    }
}
