/*
 * Maps Contact objects to rows of the CONTACT table for greenDAO 2. createTable and dropTable
 * manage the schema. bindValues writes an entity's fields into an insert or update statement.
 * readKey and readEntity turn a cursor row back into a key or an entity. Unlike the other DAOs
 * here, the key is the text PERSON_ID column that the caller supplies, so an insert needs a
 * non-null person id and the SQLite row id is never used as the key.
 */
package net.cylalix.app.eyu.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CONTACT, keyed by the person id. The Properties ordinals, the CREATE TABLE column
 * list, the bind indices (ordinal + 1) and the cursor offsets (offset + ordinal) keep the same order.
 */
public class ContactDao extends AbstractDao<Contact, String> {

    public static final String TABLENAME = "CONTACT";

    public static class Properties {
        public final static Property PersonId = new Property(0, String.class, "personId", true, "PERSON_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating the table when it already exists makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"PERSON_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: personId
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Contact entity) {
        // The statement is reused across entities, so old bindings are cleared first. A null field
        // then leaves its parameter unbound, which SQLite stores as NULL, so a null person id
        // breaks the PRIMARY KEY NOT NULL rule and the insert fails.
        stmt.clearBindings();
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(1, personId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        Contact entity = new Contact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        entity.setPersonId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(Contact entity, long rowId) {
        // The key is the caller-given person id, so the new SQLite row id is ignored and the
        // entity is left unchanged.
        return entity.getPersonId();
    }

    @Override
    public String getKey(Contact entity) {
        return entity != null ? entity.getPersonId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
