package app.dispatch;

import sqlitedb.ActionCallback;

/**
 * Holds the callback that receives SQL with no bind arguments.
 */
public final class SqlQueryHolder implements ActionCallback {

    public FormValidator.QueryCallback callback;
}
