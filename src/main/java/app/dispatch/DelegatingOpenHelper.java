/*
 * Wraps another OpenHelper: database name and write-ahead logging calls go straight to the
 * delegate, and getDelegate exposes it, while getDatabase and close do not reach the delegate.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.Objects;

import sqlite.ActionCallback;
import sqlite.OpenHelper;
import sqlite.Statement;

public final class DelegatingOpenHelper implements OpenHelper, WrappingHelper {
    /**
     * Must be set before getDatabaseName or setWriteAheadLoggingEnabled, which dereference it
     * directly.
     */
    public OpenHelper delegate;
    public StatementHolder callback;

    @Override
    public ActionCallback getDatabase() {
        // With callback unset this throws NullPointerException; with it set, the next line throws
        // one as well, so no database is returned.
        Objects.requireNonNull(callback);
        throw null;
    }

    @Override
    public void close() {
        // Closing is not supported here; this always throws a NullPointerException.
        throw null;
    }

    @Override
    public OpenHelper getDelegate() {
        return delegate;
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean z) {
        delegate.setWriteAheadLoggingEnabled(z);
    }

    /**
     * Holds a statement's name and its list of values; both start as null.
     */
    public static class DataHolder implements Statement {
        public String name;
        public ArrayList<Object> values;
    }

    public static final class StatementHolder implements ActionCallback {
    }
}
