/*
 * Stores ResourcesBean objects in RESOURCES_BEAN as a whole JSON copy next to three plain columns:
 * the generated row id, the sub type and the content id, which queries can filter on. Writes
 * serialize the full bean with Gson into JSON. readEntity(cursor, offset) rebuilds the bean from
 * that JSON and then takes the id from the _id column. One static Gson instance serves all calls.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

/**
 * DAO for table RESOURCES_BEAN: the row id, the list it is cached for (SUB_TYPE), the content id
 * it is looked up by, and the whole bean as JSON.
 */
public class ResourcesBeanDao extends AbstractDao<ResourcesBean, Long> {

    public static final String TABLENAME = "RESOURCES_BEAN";
    /**
     * Gson instances can be shared across calls and threads, so one instance serves every read and
     * write.
     */
    private static final Gson GSON = new Gson();

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SubType = new Property(1, int.class, "subType", false, "SUB_TYPE");
        public final static Property ContentId = new Property(2, String.class, "contentId", false, "CONTENT_ID");
        public final static Property Json = new Property(3, String.class, "json", false, "JSON");
    }

    public ResourcesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCES_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SUB_TYPE\" INTEGER NOT NULL ," +
                "\"CONTENT_ID\" TEXT," +
                "\"JSON\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCES_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourcesBean entity) {
        stmt.clearBindings();
        // A null id leaves _id NULL, so SQLite's AUTOINCREMENT assigns the next id and
        // updateKeyAfterInsert writes it back into the bean.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getSubType());
        if (entity.getContentId() != null) {
            stmt.bindString(3, entity.getContentId());
        }
        // The JSON is made before SQLite assigns an id, so it cannot carry the new row id; that is
        // why readEntity sets the id from _id afterwards.
        stmt.bindString(4, GSON.toJson(entity));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourcesBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getSubType());
        if (entity.getContentId() != null) {
            stmt.bindString(3, entity.getContentId());
        }
        stmt.bindString(4, GSON.toJson(entity));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ResourcesBean readEntity(Cursor cursor, int offset) {
        // Rebuilds every bean field from the JSON at offset + 3, then overwrites the id with the
        // _id column. For example, a bean saved as new and given _id 7 comes back with id 7 even
        // though its JSON was written before the id existed.
        ResourcesBean entity = GSON.fromJson(cursor.getString(offset + 3), ResourcesBean.class);
        entity.setId(readKey(cursor, offset));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ResourcesBean entity, int offset) {
        // This variant fills an existing entity from the three plain columns only; the entity's
        // other fields keep their current values.
        entity.setId(readKey(cursor, offset));
        entity.setSubType(cursor.getInt(offset + 1));
        entity.setContentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ResourcesBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ResourcesBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ResourcesBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
