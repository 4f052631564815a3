/*
 * Groups a Room query callback with SQL text and its bound arguments.
 */
package app.dispatch;

import java.util.List;

import androidx.room.RoomDatabase;

public final class SqlQuery {

    public RoomDatabase.QueryCallback callback;
    public String sql;

    public List<Object> bindArgs;
}
