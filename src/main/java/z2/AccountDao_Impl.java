/*
 * Runs each write as a compiled statement with bound parameters inside its own transaction, and
 * closes the statement afterwards. Reads wait until someone subscribes, then map every row to a
 * DbAccountEntity in the order of the SELECT columns.
 */
package z2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import au.com.dortelio.entity.DbAccountEntity;
import io.reactivex.rxjava3.core.Single;

/**
 * AccountDao on the Room database: the values are bound as parameters.
 */
public final class AccountDao_Impl implements AccountDao {
    private final RoomDatabase db;

    public AccountDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insert(DbAccountEntity account) {
        // Room's guard against calling this blocking DAO method from inside a suspending
        // transaction.
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = db.compileStatement(
                "INSERT INTO `tblAccount` (`id`,`FirstName`,`SurName`,`Email`,`Password`) VALUES (?,?,?,?,?)");
        // Parameter indexes start at 1 and follow the order of the column list in the INSERT.
        statement.bindString(1, account.getId());
        statement.bindString(2, account.getFirstName());
        statement.bindString(3, account.getSurName());
        statement.bindString(4, account.getEmail());
        statement.bindString(5, account.getPassword());
        db.beginTransaction();
        try {
            // If the id is a duplicate this throws, setTransactionSuccessful is skipped, and
            // endTransaction then rolls back.
            statement.executeInsert();
            db.setTransactionSuccessful();
        } finally {
            // The finally block always ends the transaction and releases the statement, including
            // when the insert throws.
            db.endTransaction();
            closeStatement(statement);
        }
    }

    /**
     * A failure while closing is swallowed, so it cannot replace an exception already coming from
     * the try block.
     */
    private static void closeStatement(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void deleteUser(String id) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = db.compileStatement("DELETE FROM `tblAccount` WHERE `id` = ?");
        statement.bindString(1, id);
        db.beginTransaction();
        try {
            // Deleting an id that does not exist removes zero rows and is not an error.
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            closeStatement(statement);
        }
    }

    @Override
    public Single<List<DbAccountEntity>> getAccounts() {
        // fromCallable runs the query on each subscription, on whatever thread the subscriber
        // chooses, so every subscription reads the table fresh.
        return Single.fromCallable(() -> {
            List<DbAccountEntity> accounts = new ArrayList<>();
            // try-with-resources closes the cursor even if building a row fails; an empty table
            // gives an empty list.
            try (Cursor cursor = db.query("SELECT `id`,`FirstName`,`SurName`,`Email`,`Password` FROM `tblAccount`", null)) {
                while (cursor.moveToNext()) {
                    accounts.add(new DbAccountEntity(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4)));
                }
            }
            return accounts;
        });
    }
}
