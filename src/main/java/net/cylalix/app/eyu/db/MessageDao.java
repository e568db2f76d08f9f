/*
 * Maps Message objects to rows of the MESSAGE table for greenDAO 2. createTable and dropTable
 * manage the schema. bindValues fills a reused insert or update statement from an entity, and
 * readEntity fills an entity from a cursor row starting at a given offset. updateKeyAfterInsert
 * stores the SQLite row id in the entity so later updates and deletes by key reach the same row.
 */
package net.cylalix.app.eyu.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table MESSAGE (chat messages of the old message module, kept under their chat: chatId, isGroup), keyed by the row id. The Properties ordinals, the CREATE TABLE column list,
 * the bind indices (ordinal + 1) and the cursor offsets (offset + ordinal) keep the same order.
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property ToName = new Property(2, String.class, "toName", false, "TO_NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property ReadTime = new Property(4, Long.class, "readTime", false, "READ_TIME");
        public final static Property ChatId = new Property(5, String.class, "chatId", false, "CHAT_ID");
        public final static Property IsGroup = new Property(6, Integer.class, "isGroup", false, "IS_GROUP");
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only TYPE is NOT NULL, matching the one primitive field; every other column may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT ," + // 1: content
                "\"TO_NAME\" TEXT ," + // 2: toName
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"READ_TIME\" INTEGER ," + // 4: readTime
                "\"CHAT_ID\" TEXT ," + // 5: chatId
                "\"IS_GROUP\" INTEGER);"); // 6: isGroup
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Old bindings are cleared because greenDAO reuses the statement; a null getter result
        // then leaves its parameter unbound, that is, NULL.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // A null id leaves _id NULL, so SQLite picks a new row id on insert.
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getContent() != null) {
            stmt.bindString(2, entity.getContent());
        }
        if (entity.getToName() != null) {
            stmt.bindString(3, entity.getToName());
        }
        // type is a primitive int, so it is always bound.
        stmt.bindLong(4, entity.getType());
        if (entity.getReadTime() != null) {
            stmt.bindLong(5, entity.getReadTime());
        }
        if (entity.getChatId() != null) {
            stmt.bindString(6, entity.getChatId());
        }
        if (entity.getIsGroup() != null) {
            stmt.bindLong(7, entity.getIsGroup());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset itself, the same column as offset + 0 in readEntity; offset is the
        // position of _id in the cursor's column list.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Each nullable column is checked with isNull first so that a NULL column comes back as a
        // null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // TYPE is NOT NULL, so it is read without a null check.
        entity.setType(cursor.getInt(offset + 3));
        entity.setReadTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setChatId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsGroup(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // For example, an insert that SQLite gives row id 42 leaves getId() returning 42, and 42
        // becomes the key in the identity scope.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
