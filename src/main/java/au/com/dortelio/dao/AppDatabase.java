package au.com.dortelio.dao;

import app.dispatch.b0_2;
import z2.AccountDao;

public abstract class AppDatabase extends b0_2 {
    /**
     * Static slot for one shared database; nothing in this class assigns it.
     */
    public static AppDatabase instance;

    public abstract AccountDao getAccountDao();
}
