/*
 * Opens the greenDAO database on the first getInstance call and shares one session from then on.
 */
package com.common;

import com.jk.greendao.gen.DaoMaster;
import com.jk.greendao.gen.DaoSession;
import org.greenrobot.greendao.database.Database;
import com.ralvonia.core.context.ContextManager;

/**
 * 应用greenDAO数据库的入口，首次使用时打开数据库
 */
public class GreenDaoManager {
    private static final String DB_NAME = "jk-greendao.db";
    private static GreenDaoManager instance;
    private final DaoSession daoSession;

    private GreenDaoManager() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(ContextManager.getContext(), DB_NAME) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // On a schema version change, tables are created only where missing; existing
                // tables keep their old columns and data.
                DaoMaster.createAllTables(db, true);
            }
        };
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * synchronized makes the first call open the database exactly once, on the calling thread,
     * including the disk work in getWritableDb.
     */
    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
