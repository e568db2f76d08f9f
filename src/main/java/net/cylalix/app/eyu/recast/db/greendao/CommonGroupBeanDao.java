/*
 * Converts CommonGroupBean objects to and from rows of one table for greenDAO. bindValues writes
 * an entity's fields into parameters 1 to 10, and readEntity reads them back from ten consecutive
 * cursor columns starting at a given offset. Text fields may be NULL; the long, int and boolean
 * fields are always written as numbers, with the boolean written as 1 or 0. Nothing here generates
 * the key, so callers set groupId themselves before inserting.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table COMMON_GROUP_BEAN (IM groups), keyed by the String groupId.
 * The Properties ordinals, the CREATE TABLE column list, the bind indices (ordinal + 1) and the
 * cursor offsets keep one order.
 */
public class CommonGroupBeanDao extends AbstractDao<CommonGroupBean, String> {

    /**
     * DaoConfig reads this constant by reflection; it must equal the table name quoted in the SQL
     * below.
     */
    public static final String TABLENAME = "COMMON_GROUP_BEAN";

    public static class Properties {
        /**
         * The only primary-key property, matching GROUP_ID's PRIMARY KEY in createTable.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupType = new Property(2, String.class, "groupType", false, "GROUP_TYPE");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Members = new Property(4, String.class, "members", false, "MEMBERS");
        public final static Property Announcement = new Property(5, String.class, "announcement", false, "ANNOUNCEMENT");
        public final static Property LastMsg = new Property(6, String.class, "lastMsg", false, "LAST_MSG");
        public final static Property LastMsgTime = new Property(7, long.class, "lastMsgTime", false, "LAST_MSG_TIME");
        public final static Property Count = new Property(8, int.class, "count", false, "COUNT");
        /**
         * Stored as INTEGER 1 or 0.
         */
        public final static Property IsDisturb = new Property(9, boolean.class, "isDisturb", false, "IS_DISTURB");
    }

    public CommonGroupBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this a second time on the same database is an SQL error;
        // true turns that into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column before LAST_MSG_TIME is nullable TEXT, while the last three come from
        // primitive fields and so are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_GROUP_BEAN\" (" + //
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"GROUP_NAME\" TEXT ," + //
                "\"GROUP_TYPE\" TEXT ," + //
                "\"IMAGE_URL\" TEXT ," + //
                "\"MEMBERS\" TEXT ," + //
                "\"ANNOUNCEMENT\" TEXT ," + //
                "\"LAST_MSG\" TEXT ," + //
                "\"LAST_MSG_TIME\" INTEGER NOT NULL ," + //
                "\"COUNT\" INTEGER NOT NULL ," + //
                "\"IS_DISTURB\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the drop succeeds even when the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_GROUP_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonGroupBean entity) {
        // Resets every parameter to NULL so that null strings skipped by bindString do not keep a
        // previous entity's value on a reused statement.
        stmt.clearBindings();
        // A null groupId stays NULL, and an insert then fails on the NOT NULL primary key.
        bindString(stmt, 1, entity.getGroupId());
        bindString(stmt, 2, entity.getGroupName());
        bindString(stmt, 3, entity.getGroupType());
        bindString(stmt, 4, entity.getImageUrl());
        bindString(stmt, 5, entity.getMembers());
        bindString(stmt, 6, entity.getAnnouncement());
        bindString(stmt, 7, entity.getLastMsg());
        stmt.bindLong(8, entity.getLastMsgTime());
        stmt.bindLong(9, entity.getCount());
        // isDisturb true binds 1L and false binds 0L.
        stmt.bindLong(10, entity.getIsDisturb() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonGroupBean entity) {
        // Wraps the platform statement so both overloads share one routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Binds only non-null strings; the NULL case depends on the clearBindings call that comes
     * first.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, letting the base class look for an already loaded entity
        // before reading the rest of the row.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public CommonGroupBean readEntity(Cursor cursor, int offset) {
        CommonGroupBean entity = new CommonGroupBean();
        // Delegates to the filling overload so the column mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommonGroupBean entity, int offset) {
        // Field n comes from column offset + n; with offset 3, for example, groupId is read from
        // column 3 and isDisturb from column 12.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMembers(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnnouncement(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastMsg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastMsgTime(cursor.getLong(offset + 7));
        entity.setCount(cursor.getInt(offset + 8));
        // Any non-zero value reads as true.
        entity.setIsDisturb(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(CommonGroupBean entity, long rowId) {
        // rowId is SQLite's internal row number, not the TEXT key, so the existing groupId is
        // returned.
        return entity.getGroupId();
    }

    @Override
    public String getKey(CommonGroupBean entity) {
        return entity != null ? entity.getGroupId() : null;
    }

    @Override
    public boolean hasKey(CommonGroupBean entity) {
        // Dereferences entity, so it must not be called with null; a null groupId gives false.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows the filling readEntity to set fields on an existing instance.
        return true;
    }
}
