package app.dispatch;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch.b0_2;

/**
 * Shares one x1.h_2, built from key(), with a single holder at a time. Callers that arrive while
 * it is held get a new one from create().
 */
public abstract class CachedProvider {
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public volatile x1.h_2 cachedValue;
    public final b0_2 provider;

    public CachedProvider(final b0_2 provider) {
        this.provider = provider;
    }

    public abstract String key();

    public final x1.h_2 create() {
        final String key = this.key();
        final b0_2 provider = this.provider;
        provider.a();
        provider.b();
        return provider.c.O().t(key);
    }

    public x1.h_2 get() {
        provider.a();
        final x1.h_2 value;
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
    public void release(final x1.h_2 value) {
        if (value == this.cachedValue) {
            this.initialized.set(false);
        }
    }
}
