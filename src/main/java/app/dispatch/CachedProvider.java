package app.dispatch;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Shares one SupportSQLiteStatement, built from key(), with a single holder at a time. Callers
 * that arrive while it is held get a new one from create().
 */
public abstract class CachedProvider {
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public volatile SupportSQLiteStatement cachedValue;
    public final RoomDatabase provider;

    public CachedProvider(final RoomDatabase provider) {
        this.provider = provider;
    }

    public abstract String key();

    public final SupportSQLiteStatement create() {
        final String key = this.key();
        final RoomDatabase provider = this.provider;
        provider.assertNotMainThread();
        provider.assertNotSuspendingTransaction();
        return provider.getOpenHelper().getWritableDatabase().compileStatement(key);
    }

    public SupportSQLiteStatement get() {
        provider.assertNotMainThread();
        final SupportSQLiteStatement value;
        // Only one caller at a time gets the shared instance; others get a fresh one
        if (this.initialized.compareAndSet(false, true)) {
            if (this.cachedValue == null) {
                this.cachedValue = this.create();
            }
            value = this.cachedValue;
        } else {
            value = this.create();
        }
        return value;
    }

    /**
     * Only releasing the shared value frees it for the next caller. Releasing a freshly created
     * value leaves the flag unchanged.
     */
    public void release(final SupportSQLiteStatement value) {
        if (value == this.cachedValue) {
            this.initialized.set(false);
        }
    }
}
