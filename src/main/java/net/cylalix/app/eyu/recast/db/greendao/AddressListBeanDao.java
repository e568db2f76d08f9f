/*
 * greenDAO mapping between AddressListBean and its table. Properties give each column's ordinal
 * and name, createTable and dropTable manage the schema, bindValues writes an entity into a
 * statement, and readEntity reads a cursor row back, all in the order _id, ID, TYPE, COLLECT_TIME.
 * The key is the autoincrement row id, which is copied into the entity after insert.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.AddressListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table ADDRESS_LIST_BEAN (the collected groups), keyed by the row id _id; ID is the
 * group's id (unique).
 */
public class AddressListBeanDao extends AbstractDao<AddressListBean, Long> {

    public static final String TABLENAME = "ADDRESS_LIST_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, so _id is the DAO's Long key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property CollectTime = new Property(3, long.class, "collectTime", false, "COLLECT_TIME");
    }

    public AddressListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNIQUE on ID makes a second row with the same group id fail with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_LIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"ID\" TEXT UNIQUE ," + //
                "\"TYPE\" INTEGER NOT NULL ," + //
                "\"COLLECT_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_LIST_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressListBean entity) {
        stmt.clearBindings();
        // With a null _id, parameter 1 stays NULL after clearBindings and SQLite assigns the next
        // row id. With a set _id, that id is written.
        if (entity.get_id() != null) {
            stmt.bindLong(1, entity.get_id());
        }
        // A null group id is bound as NULL. SQLite's UNIQUE allows several NULL rows.
        if (entity.getId() != null) {
            stmt.bindString(2, entity.getId());
        }
        // Primitive fields are always bound, so a value never set is stored as 0.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getCollectTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressListBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is read at offset
        // + 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AddressListBean readEntity(Cursor cursor, int offset) {
        // Columns sit at offset through offset + 3. Only the nullable _id and ID are checked for
        // NULL, while TYPE and COLLECT_TIME are NOT NULL.
        return new AddressListBean(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2), cursor.getLong(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, AddressListBean entity, int offset) {
        // Same column layout as the creating readEntity, but it fills an existing entity, as a
        // refresh does.
        entity.set_id(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setCollectTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddressListBean entity, long rowId) {
        // Copies the new row id into the entity, so later updates and deletes find its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddressListBean entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(AddressListBean entity) {
        // An entity with no _id counts as not yet stored.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update and refresh on this entity type.
        return true;
    }
}
