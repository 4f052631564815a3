/*
 * A PooledTable built with mode 0, so it uses the shared TablePool.
 */
package app.buffer;

public final class PooledEntry extends PooledTable {
    public PooledEntry() {
        super(0);
    }
}
