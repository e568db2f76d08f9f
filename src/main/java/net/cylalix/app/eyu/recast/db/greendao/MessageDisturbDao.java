/*
 * Maps MessageDisturb objects to rows of MESSAGE_DISTURB; each holds an identifier, an int type
 * and a boolean disturb flag. The identifier given by the caller is the primary key, so a second
 * entity with the same identifier cannot be inserted as another row. type and disturb are
 * primitives and are always written.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table MESSAGE_DISTURB (muted conversations), keyed by the String identifier.
 * The Properties ordinals, the CREATE TABLE column list, the bind indices (ordinal + 1) and the
 * cursor offsets keep one order.
 */
public class MessageDisturbDao extends AbstractDao<MessageDisturb, String> {

    public static final String TABLENAME = "MESSAGE_DISTURB";

    public static class Properties {
        public final static Property Identifier = new Property(0, String.class, "identifier", true, "IDENTIFIER");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Disturb = new Property(2, boolean.class, "disturb", false, "DISTURB");
    }

    public MessageDisturbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_DISTURB\" (" + //
                "\"IDENTIFIER\" TEXT PRIMARY KEY NOT NULL ," + // 0: identifier
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"DISTURB\" INTEGER NOT NULL);"); // 2: disturb
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_DISTURB\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageDisturb entity) {
        // Clearing first leaves a null identifier as NULL, which the NOT NULL primary key then
        // rejects.
        stmt.clearBindings();
        bindString(stmt, 1, entity.getIdentifier());
        // The int type is widened to long for binding; readEntity reads it back with getInt, so
        // any int value round-trips unchanged.
        stmt.bindLong(2, entity.getType());
        // disturb is stored as 1 or 0; on read, any non-zero value means true.
        stmt.bindLong(3, entity.getDisturb() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageDisturb entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Skips null values so the parameter keeps the NULL left by clearBindings.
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
    public MessageDisturb readEntity(Cursor cursor, int offset) {
        MessageDisturb entity = new MessageDisturb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageDisturb entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setType(cursor.getInt(offset + 1));
        entity.setDisturb(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(MessageDisturb entity, long rowId) {
        // rowId is not used: the row's key is the identifier chosen by the caller, and returning
        // it lets greenDAO cache the entity under that key.
        return entity.getIdentifier();
    }

    @Override
    public String getKey(MessageDisturb entity) {
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    public boolean hasKey(MessageDisturb entity) {
        // hasKey is false for an entity without an identifier. entity must not be null here,
        // unlike in getKey, which returns null for a null entity.
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
