/*
 * A PooledTable built with mode 0, so it uses the shared TablePool.
 */
package app.buffer;

public final class PooledRecord extends PooledTable {
    public PooledRecord() {
        super(0);
    }
}
