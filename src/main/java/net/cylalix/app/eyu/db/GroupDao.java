/*
 * Maps Group objects to rows of the GROUP_INFO table for greenDAO 2, keyed by the SQLite row id in
 * _id. bindValues writes the ten fields into a reused statement, and readEntity reads them back at
 * cursor offsets. updateKeyAfterInsert copies the row id assigned on insert into the entity so
 * later updates and deletes find the row. Admin and often pass through Group getters that return 0
 * for null, so those columns are stored as 0 rather than NULL when unset.
 */
package net.cylalix.app.eyu.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table GROUP_INFO, keyed by the row id. The Properties ordinals, the CREATE TABLE column list,
 * the bind indices (ordinal + 1) and the cursor offsets (offset + ordinal) keep the same order.
 */
public class GroupDao extends AbstractDao<Group, Long> {

    public static final String TABLENAME = "GROUP_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Members = new Property(3, String.class, "members", false, "MEMBERS");
        public final static Property Photo = new Property(4, String.class, "photo", false, "PHOTO");
        public final static Property Admin = new Property(5, Integer.class, "admin", false, "ADMIN");
        public final static Property State = new Property(6, String.class, "state", false, "STATE");
        public final static Property CreaterId = new Property(7, String.class, "createrId", false, "CREATER_ID");
        public final static Property Often = new Property(8, Integer.class, "often", false, "OFTEN");
        /**
         * isOpen is a primitive int and its column is NOT NULL, so it is written and read without
         * a null check.
         */
        public final static Property IsOpen = new Property(9, int.class, "isOpen", false, "IS_OPEN");
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + //
                "\"GROUP_ID\" TEXT ," + //
                "\"GROUP_NAME\" TEXT ," + //
                "\"MEMBERS\" TEXT ," + //
                "\"PHOTO\" TEXT ," + //
                "\"ADMIN\" INTEGER ," + //
                "\"STATE\" TEXT ," + //
                "\"CREATER_ID\" TEXT ," + //
                "\"OFTEN\" INTEGER ," + //
                "\"IS_OPEN\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Group entity) {
        // Clearing is needed because the statement is reused: a field that is null in this entity
        // must not keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound (NULL), and since _id is an INTEGER PRIMARY KEY,
        // SQLite then assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(4, members);
        }
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
        // getAdmin() returns an int, 0 when the field is null, so the boxed value is never null
        // and an unset admin is stored as 0; reading it back gives admin 0 rather than null.
        Integer admin = entity.getAdmin();
        if (admin != null) {
            stmt.bindLong(6, admin);
        }
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
        String createrId = entity.getCreaterId();
        if (createrId != null) {
            stmt.bindString(8, createrId);
        }
        // getOften() likewise maps null to 0, so OFTEN is always bound.
        stmt.bindLong(9, entity.getOften());
        stmt.bindLong(10, entity.getIsOpen());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        Group group = new Group();
        readEntity(cursor, group, offset);
        return group;
    }

    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMembers(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL ADMIN or OFTEN column reads back as a null field, which the Group getters report
        // as 0.
        entity.setAdmin(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreaterId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOften(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsOpen(cursor.getInt(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(Group entity, long rowId) {
        // Setting the id here makes the entity's key match the inserted row; for example, an
        // insert that gets row id 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Group entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
