/*
 * Maps User objects to rows of the USER table for greenDAO 2, keyed by the SQLite row id in _id.
 * bindValues writes the six fields into a reused statement, and readEntity reads them back from a
 * cursor starting at a given offset. updateKeyAfterInsert copies the assigned row id into the
 * entity so the session's identity scope and later updates use the same key. Every column except
 * _id is nullable text, so each field is bound only when non-null and tested with isNull when
 * read.
 */
package net.cylalix.app.eyu.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table USER, keyed by the row id. The Properties ordinals, the CREATE TABLE column list,
 * the bind indices (ordinal + 1) and the cursor offsets (offset + ordinal) keep the same order.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "personId", false, "PERSON_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
        public final static Property Account = new Property(4, String.class, "account", false, "ACCOUNT");
        public final static Property UserType = new Property(5, String.class, "userType", false, "USER_TYPE");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column besides _id has a constraint, so rows with a null person id or name are
        // accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PERSON_ID\" TEXT," + // 1: personId
                "\"NAME\" TEXT," + // 2: name
                "\"GROUP_ID\" TEXT," + // 3: groupId
                "\"ACCOUNT\" TEXT," + // 4: account
                "\"USER_TYPE\" TEXT);"); // 5: userType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first stops a previous entity's values from staying bound for fields that are
        // null in this one.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, and SQLite then assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(2, personId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(5, account);
        }
        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(6, userType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The constructor fills id, personId and name, and the readEntity call below then sets all
        // six columns, so the constructor values are written twice with the same data.
        User entity = new User( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // personId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // getLong on a NULL column gives 0 in Android's SQLite cursor, so the isNull test is what
        // keeps an absent id null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // For example, an insert given row id 3 sets getId() to 3 and returns 3 as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
