/*
 * Carries the Room query callback that DispatchRunnable's opcode 0 invokes.
 */
package app.dispatch;

import androidx.room.RoomDatabase;

public final class SqlQueryHolder {

    public RoomDatabase.QueryCallback callback;
}
