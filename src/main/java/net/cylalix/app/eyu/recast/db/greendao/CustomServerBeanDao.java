/*
 * Converts CustomServerBean objects to and from rows of one table for greenDAO. It covers thirteen
 * columns: strings for ids, names, content and data, and ints, longs and a boolean for the rest.
 * bindValues writes them to parameters 1 to 13 in order, and readEntity reads them back from
 * consecutive cursor columns starting at an offset. The String msgId is the key and is never
 * generated here, so a row can only be inserted once it is set.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table CUSTOM_SERVER_BEAN, keyed by the String msgId. The Properties ordinals, the
 * CREATE TABLE column list, the bind indices (ordinal + 1) and the cursor offsets keep one order.
 */
public class CustomServerBeanDao extends AbstractDao<CustomServerBean, String> {

    /**
     * DaoConfig reads this constant by reflection; it must match the quoted name in the SQL
     * statements.
     */
    public static final String TABLENAME = "CUSTOM_SERVER_BEAN";

    public static class Properties {
        /**
         * The only property flagged as primary key, so lookups by key go through MSG_ID.
         */
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        public final static Property FromId = new Property(1, String.class, "fromId", false, "FROM_ID");
        public final static Property FromName = new Property(2, String.class, "fromName", false, "FROM_NAME");
        public final static Property ToId = new Property(3, String.class, "toId", false, "TO_ID");
        /**
         * type, msgType and fromOrTo are ints stored as INTEGER NOT NULL and bound through
         * bindLong.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property MsgType = new Property(5, int.class, "msgType", false, "MSG_TYPE");
        public final static Property FromOrTo = new Property(6, int.class, "fromOrTo", false, "FROM_OR_TO");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property State = new Property(8, int.class, "state", false, "STATE");
        public final static Property CreateTime = new Property(9, long.class, "createTime", false, "CREATE_TIME");
        /**
         * Stored as 1 or 0 and read back as true for any non-zero value.
         */
        public final static Property IsRead = new Property(10, boolean.class, "isRead", false, "IS_READ");
        /**
         * count is a long, so it is written with bindLong and read with getLong without narrowing.
         */
        public final static Property Count = new Property(11, long.class, "count", false, "COUNT");
        /**
         * DATA is nullable TEXT, copied as given.
         */
        public final static Property Data = new Property(12, String.class, "data", false, "DATA");
    }

    public CustomServerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call does nothing; with false, it raises an SQL error if
        // the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String fields map to nullable TEXT and primitive fields to INTEGER NOT NULL, because
        // primitives cannot be null.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_SERVER_BEAN\" (" + //
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"FROM_ID\" TEXT," + // 1: fromId
                "\"FROM_NAME\" TEXT," + // 2: fromName
                "\"TO_ID\" TEXT," + // 3: toId
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 5: msgType
                "\"FROM_OR_TO\" INTEGER NOT NULL ," + // 6: fromOrTo
                "\"CONTENT\" TEXT," + // 7: content
                "\"STATE\" INTEGER NOT NULL ," + // 8: state
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 9: createTime
                "\"IS_READ\" INTEGER NOT NULL ," + // 10: isRead
                "\"COUNT\" INTEGER NOT NULL ," + // 11: count
                "\"DATA\" TEXT);"); // 12: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the statement succeeds on a database without this table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_SERVER_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomServerBean entity) {
        // Resets all parameters to NULL so strings skipped by bindString are written as NULL, not
        // as the previous entity's values on a reused statement.
        stmt.clearBindings();
        // A null msgId stays NULL, and an insert then fails on the NOT NULL primary key.
        bindString(stmt, 1, entity.getMsgId());
        bindString(stmt, 2, entity.getFromId());
        bindString(stmt, 3, entity.getFromName());
        bindString(stmt, 4, entity.getToId());
        // ints widen to long; for example, a msgType of 3 binds 3L.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getMsgType());
        stmt.bindLong(7, entity.getFromOrTo());
        bindString(stmt, 8, entity.getContent());
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getCreateTime());
        // isRead true binds 1L and false binds 0L.
        stmt.bindLong(11, entity.getIsRead() ? 1L : 0L);
        // The long count is bound unchanged.
        stmt.bindLong(12, entity.getCount());
        bindString(stmt, 13, entity.getData());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomServerBean entity) {
        // Wraps the platform statement so both overloads share one routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Skips null values, which relies on the clearBindings call done first.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can find an already loaded entity for this
        // row before reading the rest.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public CustomServerBean readEntity(Cursor cursor, int offset) {
        CustomServerBean entity = new CustomServerBean();
        // Delegates to the filling overload so the column mapping exists once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomServerBean entity, int offset) {
        // String columns map SQL NULL back to null.
        entity.setMsgId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setFromId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Primitive columns are read without a null check because createTable declares them NOT
        // NULL.
        entity.setType(cursor.getInt(offset + 4));
        entity.setMsgType(cursor.getInt(offset + 5));
        entity.setFromOrTo(cursor.getInt(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        // Any non-zero value reads as true.
        entity.setIsRead(cursor.getShort(offset + 10) != 0);
        // Read as a long to match the long the bindValues routine writes.
        entity.setCount(cursor.getLong(offset + 11));
        entity.setData(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final String updateKeyAfterInsert(CustomServerBean entity, long rowId) {
        // rowId is SQLite's internal row number, not the TEXT key, so the entity's own msgId is
        // returned.
        return entity.getMsgId();
    }

    @Override
    public String getKey(CustomServerBean entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getMsgId() : null;
    }

    @Override
    public boolean hasKey(CustomServerBean entity) {
        // Dereferences entity, so it must not receive null; a null msgId gives false.
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the filling readEntity set fields on an existing instance.
        return true;
    }
}
