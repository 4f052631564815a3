/*
 * Implements the Room database for one table, tblAccount. createOpenHelper wraps a RoomOpenHelper
 * whose delegate creates the table, records the identity hash and checks the on-disk schema. On
 * open, the delegate hands the database to the invalidation tracker and to registered callbacks.
 * The tracker watches tblAccount so observers learn of changes. getAccountDao builds the account
 * DAO lazily and once, and clearAllTables empties the table.
 */
package au.com.dortelio.dao;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import z2.AccountDao;
import z2.AccountDao_Impl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked read in getAccountDao sees a DAO fully built inside the
     * synchronized block.
     */
    public volatile AccountDao accountDao;

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // AccountDao is registered with an empty list because it needs no type converters.
        Map<Class<?>, List<Class<?>>> hashMap = new HashMap();
        hashMap.put(AccountDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final DatabaseConfiguration databaseConfiguration = configuration;
        // Schema version 1. The first hash must match the one written into room_master_table.
        // Changing the tblAccount schema means updating both hashes and the checks in onValidateSchema.
        RoomOpenHelper openHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column is NOT NULL and id is the text primary key; IF NOT EXISTS lets this
                // run again without error.
                db.execSQL("CREATE TABLE IF NOT EXISTS `tblAccount` (`id` TEXT NOT NULL, `FirstName` TEXT NOT NULL, `SurName` TEXT NOT NULL, `Email` TEXT NOT NULL, `Password` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed row id 42 keeps a single hash row, overwritten
                // rather than duplicated.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b951e52474645d71008a04858bbff2c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `tblAccount`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Each registered callback must be non-null here, otherwise
                        // NullPointerException is thrown.
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored before internalInitInvalidationTracker(db) and before the callbacks run, so both
                // see it.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Callbacks receive onOpen in their list order.
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Room's FTS sync triggers are dropped before a migration runs; onPostMigrate does
                // nothing afterwards.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(5);
                // Arguments are name, SQLite type and not-null flag, then primary-key position (1
                // for id, 0 for every other column), and no default value.
                hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap.put("FirstName", new TableInfo.Column("FirstName", "TEXT", true, 0, null, 1));
                hashMap.put("SurName", new TableInfo.Column("SurName", "TEXT", true, 0, null, 1));
                hashMap.put("Email", new TableInfo.Column("Email", "TEXT", true, 0, null, 1));
                hashMap.put("Password", new TableInfo.Column("Password", "TEXT", true, 0, null, 1));
                // The two empty sets mean the expected table has no foreign keys and no indices.
                TableInfo tableInfo = new TableInfo("tblAccount", hashMap, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(db, "tblAccount");
                // TableInfo.read reports the table as it exists on disk. Any difference in
                // columns, keys or indices fails validation, and the message lists expected and
                // found so the mismatch can be traced.
                if (tableInfo.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "tblAccount(au.com.dortelio.entity.DbAccountEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
            }
        }, "4b951e52474645d71008a04858bbff2c", "45f206e7c43a8602a700c0baada3b8b4");
        Context context = databaseConfiguration.context;
        String name = databaseConfiguration.name;
        // Only the context is required; name is passed through unchecked.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The two false flags keep the database out of the no-backup directory and disallow data
        // loss on recovery.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = new SupportSQLiteOpenHelper.Configuration(context, name, openHelper, false, false);
        return databaseConfiguration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are mapped; only tblAccount is tracked.
        return new InvalidationTracker(this, new HashMap(0), (Map) new HashMap(0), "tblAccount");
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations are declared, so both methods return empty
        // collections.
        return new HashSet();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * RoomDatabase requires it: deletes every tblAccount row in one transaction, then checkpoints
     * the write-ahead log and vacuums when no transaction is open.
     */
    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread unless main-thread queries were allowed when building
        // the database.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `tblAccount`");
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally, so the transaction ends and the checkpoint and VACUUM still run
            // when the DELETE throws. The checkpoint cursor is closed at once because only its
            // side effect is needed.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AccountDao getAccountDao() {
        // Fast path without locking once the DAO exists.
        if (this.accountDao != null) {
            return this.accountDao;
        }
        synchronized (this) {
            // Rechecked under the lock, so two threads racing past the first check still create
            // only one AccountDao_Impl.
            if (this.accountDao == null) {
                this.accountDao = new AccountDao_Impl(this);
            }
            return this.accountDao;
        }
    }
}
