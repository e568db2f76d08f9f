/*
 * Maps GroupAltBean objects to rows of GROUP_ALT_BEAN through their getters and setters. The key
 * is the message id supplied by the caller, not a row id generated by SQLite, so inserts never
 * change the key and two entities with the same message id refer to one row. Text fields may be
 * null; the message time and read flag are primitives and are always written.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.GroupAltBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table GROUP_ALT_BEAN, keyed by the String messageId. The Properties ordinals, the CREATE TABLE
 * column list, the bind indices (ordinal + 1) and the cursor offsets keep one order.
 */
public class GroupAltBeanDao extends AbstractDao<GroupAltBean, String> {

    public static final String TABLENAME = "GROUP_ALT_BEAN";

    public static class Properties {
        public final static Property MessageId = new Property(0, String.class, "messageId", true, "MESSAGE_ID");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property FromName = new Property(3, String.class, "fromName", false, "FROM_NAME");
        public final static Property MessageContent = new Property(4, String.class, "messageContent", false, "MESSAGE_CONTENT");
        public final static Property MessageTime = new Property(5, long.class, "messageTime", false, "MESSAGE_TIME");
        public final static Property IsRead = new Property(6, boolean.class, "isRead", false, "IS_READ");
    }

    public GroupAltBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ALT_BEAN\" (" + //
                "\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"GROUP_ID\" TEXT ," + //
                "\"GROUP_NAME\" TEXT ," + //
                "\"FROM_NAME\" TEXT ," + //
                "\"MESSAGE_CONTENT\" TEXT ," + //
                "\"MESSAGE_TIME\" INTEGER NOT NULL ," + //
                "\"IS_READ\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ALT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupAltBean entity) {
        // Clearing first means any null text field, which bindString skips, is stored as NULL
        // rather than keeping the value bound for the previous entity.
        stmt.clearBindings();
        // MESSAGE_ID is TEXT PRIMARY KEY NOT NULL, so an entity with a null message id stays
        // unbound here and its insert fails on the constraint.
        bindString(stmt, 1, entity.getMessageId());
        bindString(stmt, 2, entity.getGroupId());
        bindString(stmt, 3, entity.getGroupName());
        bindString(stmt, 4, entity.getFromName());
        bindString(stmt, 5, entity.getMessageContent());
        stmt.bindLong(6, entity.getMessageTime());
        // The boolean goes into the NOT NULL IS_READ column as 1 or 0, and readEntity turns any
        // non-zero value back into true; for example, true is written as 1 and read back as true.
        stmt.bindLong(7, entity.getIsRead() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupAltBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Binds only non-null values; a skipped index keeps the NULL left by clearBindings.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public GroupAltBean readEntity(Cursor cursor, int offset) {
        GroupAltBean entity = new GroupAltBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupAltBean entity, int offset) {
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessageContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // MESSAGE_TIME and IS_READ are read without an isNull check because both columns are
        // declared NOT NULL.
        entity.setMessageTime(cursor.getLong(offset + 5));
        entity.setIsRead(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(GroupAltBean entity, long rowId) {
        // rowId is ignored: the key is the message id the entity already carries, and that value
        // is what the identity scope caches the entity under.
        return entity.getMessageId();
    }

    @Override
    public String getKey(GroupAltBean entity) {
        return entity != null ? entity.getMessageId() : null;
    }

    @Override
    public boolean hasKey(GroupAltBean entity) {
        return entity.getMessageId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
