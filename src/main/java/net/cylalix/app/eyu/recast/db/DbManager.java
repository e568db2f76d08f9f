package net.cylalix.app.eyu.recast.db;

import android.content.Context;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.recast.db.greendao.DaoMaster;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;

/**
 * Entry to the recast database. Each account has its own database file, named after the logged-in
 * person id; resert() closes it so that the next call opens the file of the account then logged in.
 */
public class DbManager {
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static synchronized DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            String name = "eyu_" + EyuPreference.I().getPersonId() + ".db";
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), name);
            daoMaster = new DaoMaster(helper.getWritableDb());
        }
        return daoMaster;
    }

    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            daoSession = getDaoMaster(context).newSession();
        }
        return daoSession;
    }

    public static synchronized void resert() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
        if (daoMaster != null) {
            daoMaster.getDatabase().close();
            daoMaster = null;
        }
    }
}
