/*
 * Stores pinned-conversation rows (identifier, type, pin flag, operate time) through greenDAO,
 * keyed by the string identifier. The SQLiteStatement bind overload wraps its statement in
 * StandardDatabaseStatement and delegates, so the binding order exists once. readEntity(cursor,
 * offset) creates an empty bean and fills it through the in-place reader. The private bindString
 * helper carries the null-skip rule for the one string column.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.TopChatBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table TOP_CHAT_BEAN (pinned conversations), keyed by the String identifier.
 * The Properties ordinals, the CREATE TABLE column list, the bind indices (ordinal + 1) and the
 * cursor offsets keep one order.
 */
public class TopChatBeanDao extends AbstractDao<TopChatBean, String> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "TOP_CHAT_BEAN";

    public static class Properties {
        public final static Property Identifier = new Property(0, String.class, "identifier", true, "IDENTIFIER");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * The boolean isTop is stored as INTEGER 1 or 0, because SQLite has no boolean column
         * type.
         */
        public final static Property IsTop = new Property(2, boolean.class, "isTop", false, "IS_TOP");
        public final static Property OperateTime = new Property(3, long.class, "operateTime", false, "OPERATE_TIME");
    }

    public TopChatBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TOP_CHAT_BEAN\" (" + //
                "\"IDENTIFIER\" TEXT PRIMARY KEY NOT NULL ," + // 0: identifier
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"IS_TOP\" INTEGER NOT NULL ," + // 2: isTop
                "\"OPERATE_TIME\" INTEGER NOT NULL);"); // 3: operateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOP_CHAT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopChatBean entity) {
        // Clearing first matters because bindString skips null values; a reused statement would
        // otherwise keep the last identifier at index 1.
        stmt.clearBindings();
        bindString(stmt, 1, entity.getIdentifier());
        stmt.bindLong(2, entity.getType());
        // true becomes 1 and false becomes 0; readEntity reverses this with getShort(...) != 0, so
        // any nonzero stored value reads back as true.
        stmt.bindLong(3, entity.getIsTop() ? 1L : 0L);
        stmt.bindLong(4, entity.getOperateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopChatBean entity) {
        // Delegating keeps one copy of the bind order, so a new column only needs adding in the
        // DatabaseStatement overload.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Leaves the index unbound when value is null, which after clearBindings means SQL NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor row, and the identifier sits there.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public TopChatBean readEntity(Cursor cursor, int offset) {
        // Needs TopChatBean's no-argument constructor and setters, so all column reading lives
        // only in the three-argument readEntity.
        TopChatBean entity = new TopChatBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TopChatBean entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setType(cursor.getInt(offset + 1));
        entity.setIsTop(cursor.getShort(offset + 2) != 0);
        entity.setOperateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(TopChatBean entity, long rowId) {
        // rowId is ignored; the identifier set before insert is the key.
        return entity.getIdentifier();
    }

    @Override
    public String getKey(TopChatBean entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    public boolean hasKey(TopChatBean entity) {
        // This dereferences entity, so null must not be passed; a null identifier means no key.
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
