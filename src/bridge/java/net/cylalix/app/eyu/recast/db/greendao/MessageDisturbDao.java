// Bridge: written for real by the message-tab branch (i5); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table MESSAGE_DISTURB, keyed by the identifier. */
public class MessageDisturbDao extends AbstractDao<MessageDisturb, String> {
    public static final String TABLENAME = "MESSAGE_DISTURB";

    public static class Properties {
        public final static Property Identifier = new Property(0, String.class, "identifier", true, "IDENTIFIER");
        public final static Property Disturb = new Property(1, boolean.class, "disturb", false, "DISTURB");
    }

    public MessageDisturbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"MESSAGE_DISTURB\" (" +
                "\"IDENTIFIER\" TEXT PRIMARY KEY NOT NULL ,\"DISTURB\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_DISTURB\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageDisturb entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getIdentifier());
        stmt.bindLong(2, entity.getDisturb() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageDisturb entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getIdentifier());
        stmt.bindLong(2, entity.getDisturb() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    public MessageDisturb readEntity(Cursor cursor, int offset) {
        MessageDisturb entity = new MessageDisturb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageDisturb entity, int offset) {
        entity.setIdentifier(cursor.getString(offset));
        entity.setDisturb(cursor.getShort(offset + 1) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(MessageDisturb entity, long rowId) {
        return entity.getIdentifier();
    }

    @Override
    public String getKey(MessageDisturb entity) {
        return entity == null ? null : entity.getIdentifier();
    }

    @Override
    public boolean hasKey(MessageDisturb entity) {
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
