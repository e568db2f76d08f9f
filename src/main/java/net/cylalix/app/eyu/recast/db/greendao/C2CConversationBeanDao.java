/*
 * The key is the caller's identifier, not a generated row id, so inserting a row changes nothing
 * on the entity. Primitive long fields are always written. Text fields are written only when set
 * and otherwise stay NULL.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.C2CConversationBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table C2C_CONVERSATION_BEAN (one-to-one conversations), keyed by the String identifier.
 * The Properties ordinals, the CREATE TABLE column list, the bind indices (ordinal + 1) and the
 * cursor offsets keep one order.
 */
public class C2CConversationBeanDao extends AbstractDao<C2CConversationBean, String> {

    public static final String TABLENAME = "C2C_CONVERSATION_BEAN";

    public static class Properties {
        /**
         * The primary-key flag at ordinal 0 makes the identifier the DAO's String key.
         */
        public final static Property Identifier = new Property(0, String.class, "identifier", true, "IDENTIFIER");
        public final static Property PersonId = new Property(1, String.class, "personId", false, "PERSON_ID");
        /**
         * The three primitive long columns are NOT NULL in the schema, and an unset value is
         * stored as 0.
         */
        public final static Property LastMsgTime = new Property(2, long.class, "lastMsgTime", false, "LAST_MSG_TIME");
        public final static Property LastMsgId = new Property(3, long.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property Count = new Property(4, long.class, "count", false, "COUNT");
        public final static Property LastMsg = new Property(5, String.class, "lastMsg", false, "LAST_MSG");
    }

    public C2CConversationBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call runs without error on a database that already has the
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"C2C_CONVERSATION_BEAN\" (" + //
                "\"IDENTIFIER\" TEXT PRIMARY KEY NOT NULL ," + // 0: identifier
                "\"PERSON_ID\" TEXT ," + // 1: personId
                "\"LAST_MSG_TIME\" INTEGER NOT NULL ," + // 2: lastMsgTime
                "\"LAST_MSG_ID\" INTEGER NOT NULL ," + // 3: lastMsgId
                "\"COUNT\" INTEGER NOT NULL ," + // 4: count
                "\"LAST_MSG\" TEXT);"); // 5: lastMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"C2C_CONVERSATION_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, C2CConversationBean entity) {
        // Statements are reused between entities. Without clearing, a null field would keep the
        // previous entity's value.
        stmt.clearBindings();
        // A null identifier leaves parameter 1 NULL, and the column is PRIMARY KEY NOT NULL, so
        // such an insert fails.
        bindString(stmt, 1, entity.getIdentifier());
        bindString(stmt, 2, entity.getPersonId());
        stmt.bindLong(3, entity.getLastMsgTime());
        stmt.bindLong(4, entity.getLastMsgId());
        stmt.bindLong(5, entity.getCount());
        bindString(stmt, 6, entity.getLastMsg());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, C2CConversationBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Skipping the bind leaves the parameter NULL after clearBindings.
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
    public C2CConversationBean readEntity(Cursor cursor, int offset) {
        // Builds the entity with the no-argument constructor and fills it through the same setter
        // path a refresh uses.
        C2CConversationBean entity = new C2CConversationBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, C2CConversationBean entity, int offset) {
        // Only the TEXT columns are checked for NULL. The long columns are NOT NULL, so getLong
        // reads them directly.
        entity.setIdentifier(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastMsgTime(cursor.getLong(offset + 2));
        entity.setLastMsgId(cursor.getLong(offset + 3));
        entity.setCount(cursor.getLong(offset + 4));
        entity.setLastMsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(C2CConversationBean entity, long rowId) {
        // The row id SQLite returns is not used, because the table's key is the text identifier
        // already in the entity.
        return entity.getIdentifier();
    }

    @Override
    public String getKey(C2CConversationBean entity) {
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    public boolean hasKey(C2CConversationBean entity) {
        // An entity without an identifier counts as having no key.
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
