/*
 * Adapts a platform SQLiteProgram to Room's SupportSQLiteProgram interface. Each bind, clear and
 * close call branches on kind: 1 forwards to the wrapped SQLiteProgram, and 0 treats target as a
 * List<Object> of arguments indexed from 1. The only constructor sets kind 1.
 */
package app.dispatch;

import android.database.sqlite.SQLiteProgram;

import java.util.List;

import androidx.sqlite.db.SupportSQLiteProgram;

public class ProgramBinder implements SupportSQLiteProgram {

    /**
     * Holds an SQLiteProgram when kind is 1 and a List<Object> of bound values when kind is 0.
     */
    public Object target;
    public final int kind;

    public ProgramBinder(SQLiteProgram target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public void bindLong(int index, long value) {
        switch (kind) {
            // The long is boxed and stored at the matching list position.
            case 0: { setArgument(index, value);
                break;
            }
            default: {
                ((SQLiteProgram) target).bindLong(index, value); break;
            }
        }
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        switch (kind) {
            case 0: { setArgument(index, value);
                break;
            }
            default: {
                ((SQLiteProgram) target).bindBlob(index, value); break;
            }
        }
    }

    @Override
    public void bindNull(int index) {
        switch (kind) {
            case 0: { setArgument(index, null);
                break;
            }
            default: {
                ((SQLiteProgram) target).bindNull(index); break;
            }
        }
    }

    @Override
    public void close() {
        switch (kind) {
            // A recorded argument list has no resources to release.
            case 0: break;
            default: {
                ((SQLiteProgram) target).close(); break;
            }
        }
    }

    @Override
    public void bindString(int index, String value) {
        switch (kind) {
            case 0: { setArgument(index, value);
                break;
            }
            default: {
                ((SQLiteProgram) target).bindString(index, value); break;
            }
        }
    }

    @Override
    public void bindDouble(int index, double value) {
        switch (kind) {
            case 0: { setArgument(index, value);
                break;
            }
            default: {
                ((SQLiteProgram) target).bindDouble(index, value); break;
            }
        }
    }

    @Override
    public void clearBindings() {
        switch (kind) {
            // Empties the recorded arguments, so later binds start again from an empty list.
            case 0: ((List<Object>) target).clear();
                break;
            default: {
                ((SQLiteProgram) target).clearBindings(); break;
            }
        }
    }

    /**
     * Takes a 1-based index and needs target to be a List. For an empty list and index 3, offset
     * is 2, nulls are added at positions 0, 1 and 2, then position 2 is set to the value.
     */
    public void setArgument(int index, Object value) {
        final int offset = index - 1;
        if (offset >= ((List<Object>) target).size()) {
            final int cnt = ((List<Object>) target).size();
            for (int i = cnt; i <= offset; i++) {
                ((List<Object>) target).add(null);
            }
        }
        ((List<Object>) target).set(offset, value);
    }
}
