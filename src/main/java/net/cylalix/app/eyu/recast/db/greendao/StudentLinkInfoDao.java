/*
 * Maps StudentLinkInfo objects, whose five text fields are read and written directly, to rows of
 * STUDENT_LINK_INFO. Both binding overloads take their values from values(), so the
 * field-to-column order is written in one place, and readEntity reads the columns back at the same
 * positions. The key is the String _id the entity already carries rather than a SQLite row id, so
 * inserts do not change it.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table STUDENT_LINK_INFO, keyed by the String _id. The Properties ordinals, the CREATE TABLE
 * column list, the bind indices (ordinal + 1) and the cursor offsets (offset + ordinal) keep the same
 * order.
 */
public class StudentLinkInfoDao extends AbstractDao<StudentLinkInfo, String> {

    public static final String TABLENAME = "STUDENT_LINK_INFO";

    public static class Properties {
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property ClassId = new Property(1, String.class, "classId", false, "CLASS_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Personid = new Property(3, String.class, "personid", false, "PERSONID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    }

    public StudentLinkInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STUDENT_LINK_INFO\" (" + //
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "\"CLASS_ID\" TEXT," + // 1: classId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"PERSONID\" TEXT," + // 3: personid
                "\"NAME\" TEXT);"); // 4: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDENT_LINK_INFO\"");
    }

    /**
     * Returns the fields in column order; element i is bound to parameter i + 1, e.g. classId at
     * index 1 goes to CLASS_ID. Adding a column means adding its field here at the matching
     * position, as well as in Properties, createTable and readEntity.
     */
    private static String[] values(StudentLinkInfo entity) {
        return new String[]{entity._id, entity.classId, entity.userId, entity.personid, entity.name};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudentLinkInfo entity) {
        // Clearing first lets skipped null fields store NULL instead of a value bound for an
        // earlier entity.
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            // Nulls are skipped. All columns accept NULL except _ID, where a null key makes the
            // insert fail on the NOT NULL primary key.
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    /** Same binding for the platform SQLiteStatement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StudentLinkInfo entity) {
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public StudentLinkInfo readEntity(Cursor cursor, int offset) {
        StudentLinkInfo entity = new StudentLinkInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StudentLinkInfo entity, int offset) {
        // Every column is TEXT and may be NULL apart from _ID, so each read checks isNull; offset
        // + 4 is NAME.
        entity._id = cursor.isNull(offset) ? null : cursor.getString(offset);
        entity.classId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.userId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.personid = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.name = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    protected final String updateKeyAfterInsert(StudentLinkInfo entity, long rowId) {
        // rowId is ignored because the key is the caller's _id; the return value is the key
        // greenDAO caches the entity under.
        return entity._id;
    }

    @Override
    public String getKey(StudentLinkInfo entity) {
        return entity != null ? entity._id : null;
    }

    @Override
    public boolean hasKey(StudentLinkInfo entity) {
        // Requires a non-null entity, unlike getKey, which returns null for a null entity.
        return entity._id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
