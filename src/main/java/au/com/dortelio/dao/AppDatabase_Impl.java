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

import app.dispatch.b0_2;
import app.dispatch.c0_2;
import app.dispatch.o_2;
import app.dispatch.u_2;

import x1.e_2;

import z2.AccountDao;
import z2.AccountDao_Impl;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile AccountDao accountDao;

    /**
     * Lists the type converters each DAO requires; AccountDao is registered with none.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        Map<Class<?>, List<Class<?>>> hashMap = new HashMap();
        hashMap.put(AccountDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public e_2 d(o_2 configuration) {
        final o_2 databaseConfiguration = configuration;
        // Schema version 1. The first hash must match the one written into room_master_table.
        // Changing the tblAccount schema means updating both hashes and the checks in g.
        c0_2 openHelper = new c0_2(databaseConfiguration, new c0_2.a_2(1) {
            @Override
            public void a(x1.d_2 db) {
                // id is the primary key, and every column is NOT NULL.
                db.p("CREATE TABLE IF NOT EXISTS `tblAccount` (`id` TEXT NOT NULL, `FirstName` TEXT NOT NULL, `SurName` TEXT NOT NULL, `Email` TEXT NOT NULL, `Password` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that is compared on open; it must equal the first
                // hash passed below.
                db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b951e52474645d71008a04858bbff2c')");
            }

            @Override
            public void b(x1.d_2 db) {
                // Drops tblAccount, so every stored account row is lost. The loop only null-checks
                // each callback.
                db.p("DROP TABLE IF EXISTS `tblAccount`");
                if (AppDatabase_Impl.this.f != null) {
                    int size = AppDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.f.get(i));
                    }
                }
            }

            @Override
            public void c(x1.d_2 db) {
                if (AppDatabase_Impl.this.f != null) {
                    int size = AppDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.f.get(i));
                    }
                }
            }

            @Override
            public void d(x1.d_2 db) {
                // The open database is stored before k(db) and before the callbacks run, so both
                // see it.
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.k(db);
                if (AppDatabase_Impl.this.f != null) {
                    int size = AppDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.f.get(i).a(db);
                    }
                }
            }

            @Override
            public void e(x1.d_2 db) {
            }

            @Override
            public void f(x1.d_2 db) {
                w1.c_2.a(db);
            }

            @Override
            public c0_2.b_2 g(x1.d_2 db) {
                // Expected shape of tblAccount. id has primary-key position 1 and the other
                // columns 0. There are no foreign keys or indices. Any difference in the found
                // table returns false with both shapes in the message.
                HashMap hashMap = new HashMap(5);
                hashMap.put("id", new w1.e_2.a_2("id", "TEXT", true, 1, null, 1));
                hashMap.put("FirstName", new w1.e_2.a_2("FirstName", "TEXT", true, 0, null, 1));
                hashMap.put("SurName", new w1.e_2.a_2("SurName", "TEXT", true, 0, null, 1));
                hashMap.put("Email", new w1.e_2.a_2("Email", "TEXT", true, 0, null, 1));
                hashMap.put("Password", new w1.e_2.a_2("Password", "TEXT", true, 0, null, 1));
                w1.e_2 tableInfo = new w1.e_2("tblAccount", hashMap, new HashSet(0), new HashSet(0));
                w1.e_2 existing = w1.e_2.a(db, "tblAccount");
                if (tableInfo.equals(existing)) {
                    return new c0_2.b_2(true, null);
                }
                return new c0_2.b_2(false, "tblAccount(au.com.dortelio.entity.DbAccountEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
            }
        }, "4b951e52474645d71008a04858bbff2c", "45f206e7c43a8602a700c0baada3b8b4");
        Context context = databaseConfiguration.b;
        String name = databaseConfiguration.c;
        // A configuration without a context is rejected before the open helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        e_2.b_2 helperConfiguration = new e_2.b_2(context, name, openHelper, false);
        return databaseConfiguration.a.a(helperConfiguration);
    }

    @Override
    public u_2 c() {
        // Only tblAccount is tracked, with no shadow tables or views.
        return new u_2(this, new HashMap(0), (Map) new HashMap(0), "tblAccount");
    }

    @Override
    public Set<Class<? extends u1.a_2>> f() {
        return new HashSet();
    }

    @Override
    public List<u1.b_2> e(Map<Class<? extends u1.a_2>, u1.a_2> map) {
        return Arrays.asList(new u1.b_2[0]);
    }

    @Override
    public AccountDao getAccountDao() {
        // Because the field is volatile, the unlocked read sees a fully built DAO. The recheck
        // under the lock ensures only one AccountDao_Impl is ever created.
        if (this.accountDao != null) {
            return this.accountDao;
        }
        synchronized (this) {
            if (this.accountDao == null) {
                this.accountDao = new AccountDao_Impl(this);
            }
            return this.accountDao;
        }
    }
}
