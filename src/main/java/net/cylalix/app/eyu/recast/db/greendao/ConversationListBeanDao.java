/*
 * Converts ConversationListBean objects to and from rows of one table for greenDAO. bindValues
 * writes eight parameters, including three booleans as 1 or 0, and readEntity reads the same eight
 * columns back from a cursor starting at an offset. The caller-supplied conversationKey is the
 * primary key. A plain insert of a key that is already stored therefore fails on the key
 * constraint, while insertOrReplace overwrites that row.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.ConversationListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table CONVERSATION_LIST_BEAN (the cached rows of the message list), keyed by the String conversationKey.
 * The Properties ordinals, the CREATE TABLE column list, the bind indices (ordinal + 1) and the
 * cursor offsets keep one order.
 */
public class ConversationListBeanDao extends AbstractDao<ConversationListBean, String> {

    /**
     * DaoConfig reads this constant by reflection; it must match the quoted name in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "CONVERSATION_LIST_BEAN";

    public static class Properties {
        /**
         * The only property flagged as primary key.
         */
        public final static Property ConversationKey = new Property(0, String.class, "conversationKey", true, "CONVERSATION_KEY");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property LastMsgTime = new Property(2, long.class, "lastMsgTime", false, "LAST_MSG_TIME");
        public final static Property Disturb = new Property(3, boolean.class, "disturb", false, "DISTURB");
        public final static Property Top = new Property(4, boolean.class, "top", false, "TOP");
        /**
         * DATA is the only column that accepts NULL; every other column is NOT NULL.
         */
        public final static Property Data = new Property(5, String.class, "data", false, "DATA");
        /**
         * Like lastMsgTime, this long is stored as INTEGER NOT NULL.
         */
        public final static Property TopTime = new Property(6, long.class, "topTime", false, "TOP_TIME");
        public final static Property AltMsg = new Property(7, boolean.class, "altMsg", false, "ALT_MSG");
    }

    public ConversationListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeating the call is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_LIST_BEAN\" (" + //
                "\"CONVERSATION_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: conversationKey
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"LAST_MSG_TIME\" INTEGER NOT NULL ," + // 2: lastMsgTime
                "\"DISTURB\" INTEGER NOT NULL ," + // 3: disturb
                "\"TOP\" INTEGER NOT NULL ," + // 4: top
                "\"DATA\" TEXT ," + // 5: data
                "\"TOP_TIME\" INTEGER NOT NULL ," + // 6: topTime
                "\"ALT_MSG\" INTEGER NOT NULL);"); // 7: altMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_LIST_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationListBean entity) {
        // Resets every parameter to NULL so a null key or null data does not keep the value bound
        // for the previous entity.
        stmt.clearBindings();
        // A null key stays NULL, and an insert then fails on the NOT NULL primary key.
        bindString(stmt, 1, entity.getConversationKey());
        // The int type widens to long; for example, 2 binds 2L.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getLastMsgTime());
        // Each boolean binds 1L for true and 0L for false.
        stmt.bindLong(4, entity.getDisturb() ? 1L : 0L);
        stmt.bindLong(5, entity.getTop() ? 1L : 0L);
        // A null data string leaves parameter 6 NULL.
        bindString(stmt, 6, entity.getData());
        stmt.bindLong(7, entity.getTopTime());
        stmt.bindLong(8, entity.getAltMsg() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationListBean entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can reuse an entity already loaded for this
        // key.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public ConversationListBean readEntity(Cursor cursor, int offset) {
        ConversationListBean entity = new ConversationListBean();
        // Fills the new instance through the overload below, keeping one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConversationListBean entity, int offset) {
        // Field n is read from column offset + n; with offset 0, conversationKey comes from column
        // 0 and altMsg from column 7.
        entity.setConversationKey(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setType(cursor.getInt(offset + 1));
        entity.setLastMsgTime(cursor.getLong(offset + 2));
        // Any non-zero value reads as true.
        entity.setDisturb(cursor.getShort(offset + 3) != 0);
        entity.setTop(cursor.getShort(offset + 4) != 0);
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTopTime(cursor.getLong(offset + 6));
        entity.setAltMsg(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(ConversationListBean entity, long rowId) {
        // The TEXT key is independent of SQLite's rowId, so the entity's own key is returned.
        return entity.getConversationKey();
    }

    @Override
    public String getKey(ConversationListBean entity) {
        // Returns null for a null entity.
        return entity != null ? entity.getConversationKey() : null;
    }

    @Override
    public boolean hasKey(ConversationListBean entity) {
        // Dereferences entity, so a null entity throws; only a null conversationKey gives false.
        return entity.getConversationKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the filling readEntity update an existing instance in place.
        return true;
    }
}
