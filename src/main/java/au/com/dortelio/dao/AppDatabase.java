/*
 * Abstract Room database declaring the account DAO; AppDatabase_Impl supplies it.
 */
package au.com.dortelio.dao;

import androidx.room.RoomDatabase;
import z2.AccountDao;

public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public abstract AccountDao getAccountDao();
}
