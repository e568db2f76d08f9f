/*
 * Maps DiscussionBean objects to rows of DISCUSSION_BEAN and back for greenDAO, reading and
 * writing the public fields id and groupId directly. The generated row id is the key: an entity
 * inserted with a null id gets its id from SQLite, and updateKeyAfterInsert copies it back so
 * later updates and the identity scope can find it.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.DiscussionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table DISCUSSION_BEAN, keyed by the row id _id; GROUP_ID is the discussion's IM group.
 */
public class DiscussionBeanDao extends AbstractDao<DiscussionBean, Long> {

    public static final String TABLENAME = "DISCUSSION_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
    }

    public DiscussionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISCUSSION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"GROUP_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCUSSION_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscussionBean entity) {
        // clearBindings matters because the statement is reused; without it, a null field would
        // keep the previous entity's value instead of being stored as NULL.
        stmt.clearBindings();
        // A null id leaves _id unbound (NULL), so SQLite's AUTOINCREMENT picks a new id larger
        // than any the table has used, e.g. 6 when 5 is the largest so far.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.groupId != null) {
            stmt.bindString(2, entity.groupId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscussionBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DiscussionBean readEntity(Cursor cursor, int offset) {
        DiscussionBean entity = new DiscussionBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiscussionBean entity, int offset) {
        // Offsets are relative: offset points at _id and offset + 1 at GROUP_ID, so the same code
        // works when this row's columns start further into a wider cursor.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.groupId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(DiscussionBean entity, long rowId) {
        // rowId is the _id SQLite just assigned; storing it makes hasKey true for this entity from
        // now on.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(DiscussionBean entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(DiscussionBean entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
