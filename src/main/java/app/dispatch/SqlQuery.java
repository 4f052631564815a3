package app.dispatch;

import java.util.List;

import sqlitedb.SqlStatement;

/**
 * Carries SQL text, its result callback and the values to bind.
 */
public final class SqlQuery implements SqlStatement {

    public FormValidator.QueryCallback callback;
    public String sql;

    public List<Object> bindArgs;
}
