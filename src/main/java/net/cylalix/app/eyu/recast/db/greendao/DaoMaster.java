/*
 * Ties the DAOs of this package to one database. The static methods create or drop every table.
 * The constructor registers each DAO class so its DaoConfig lands in daoConfigMap, and newSession
 * hands that map to a DaoSession. OpenHelper creates all tables when the database is first
 * created, and DevOpenHelper drops and recreates them on an upgrade. Adding an entity needs
 * matching entries in createAllTables, dropAllTables and the constructor.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the recast database (greenDAO 3, schema version {@link #SCHEMA_VERSION}).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the open helper; raising it makes the next open of
     * an older database run onUpgrade, which in DevOpenHelper empties every table.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates its own table; with ifNotExists false, any table that already exists
        // makes the call throw.
        TencentAuthorityBeanDao.createTable(db, ifNotExists);
        NewMessageListBeanDao.createTable(db, ifNotExists);
        CustomServerBeanDao.createTable(db, ifNotExists);
        C2CConversationBeanDao.createTable(db, ifNotExists);
        ConversationListBeanDao.createTable(db, ifNotExists);
        ClassMessageBeanDao.createTable(db, ifNotExists);
        CommonGroupBeanDao.createTable(db, ifNotExists);
        TopChatBeanDao.createTable(db, ifNotExists);
        MessageDisturbDao.createTable(db, ifNotExists);
        GroupAltBeanDao.createTable(db, ifNotExists);
        StudentLinkInfoDao.createTable(db, ifNotExists);
        ResourcesBeanDao.createTable(db, ifNotExists);
        AddressListBeanDao.createTable(db, ifNotExists);
        DiscussionBeanDao.createTable(db, ifNotExists);
        MyChannelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, tables that are missing are skipped without error.
        TencentAuthorityBeanDao.dropTable(db, ifExists);
        NewMessageListBeanDao.dropTable(db, ifExists);
        CustomServerBeanDao.dropTable(db, ifExists);
        C2CConversationBeanDao.dropTable(db, ifExists);
        ConversationListBeanDao.dropTable(db, ifExists);
        ClassMessageBeanDao.dropTable(db, ifExists);
        CommonGroupBeanDao.dropTable(db, ifExists);
        TopChatBeanDao.dropTable(db, ifExists);
        MessageDisturbDao.dropTable(db, ifExists);
        GroupAltBeanDao.dropTable(db, ifExists);
        StudentLinkInfoDao.dropTable(db, ifExists);
        ResourcesBeanDao.dropTable(db, ifExists);
        AddressListBeanDao.dropTable(db, ifExists);
        DiscussionBeanDao.dropTable(db, ifExists);
        MyChannelDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig from the DAO's static TABLENAME and Properties and
        // adds it to daoConfigMap; a DAO left out here has no entry in that map.
        registerDaoClass(TencentAuthorityBeanDao.class);
        registerDaoClass(NewMessageListBeanDao.class);
        registerDaoClass(CustomServerBeanDao.class);
        registerDaoClass(C2CConversationBeanDao.class);
        registerDaoClass(ConversationListBeanDao.class);
        registerDaoClass(ClassMessageBeanDao.class);
        registerDaoClass(CommonGroupBeanDao.class);
        registerDaoClass(TopChatBeanDao.class);
        registerDaoClass(MessageDisturbDao.class);
        registerDaoClass(GroupAltBeanDao.class);
        registerDaoClass(StudentLinkInfoDao.class);
        registerDaoClass(ResourcesBeanDao.class);
        registerDaoClass(AddressListBeanDao.class);
        registerDaoClass(DiscussionBeanDao.class);
        registerDaoClass(MyChannelDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope keeps one object per key within the session, so loading the
        // same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the scope; for example, IdentityScopeType.None returns a fresh
        // object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Opens the named database file at SCHEMA_VERSION.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists false is fine here because onCreate runs only for a newly created
            // database.
            createAllTables(db, false);
        }
    }

    /** The tables hold caches the app fetches again, so an upgrade drops them all and creates them anew. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with ifExists true so tables missing from the older version do not stop the
            // upgrade, then recreates all of them through onCreate. Every stored row is lost
            // whatever oldVersion was; for example, moving from version 1 to 2 leaves every table
            // empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
