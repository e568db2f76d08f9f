/*
 * Sets up the per-account cache database. createAllTables and dropAllTables run each DAO's schema
 * statement. The OpenHelper subclasses create the tables in a new database, and on a version
 * change they drop and rebuild them. The DaoMaster constructor registers the four DAO classes so
 * that newSession can build a DaoSession from their configurations.
 */
package net.cylalix.app.eyu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the per-account cache database (greenDAO 2, schema version {@link #SCHEMA_VERSION}).
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A fresh database has no tables, so no IF NOT EXISTS is used; a leftover table would
            // make the create throw.
            createAllTables(db, false);
        }
    }

    /** The cache can be fetched again, so an upgrade drops all tables and creates them anew. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping with IF EXISTS lets the upgrade go on when a table is absent, and every
            // cached row is lost before onCreate builds empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // DaoSession fetches each config from daoConfigMap by DAO class, so a DAO left
        // unregistered here makes session construction fail.
        registerDaoClass(UserDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(GroupDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
