/*
 * Maps each entity to a row of a five-column SQLite table through greenDAO. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity's fields into a
 * prepared statement. readKey and the two readEntity methods rebuild a key or an entity from a
 * cursor row, starting at a given column offset. Since the key is a string the caller sets, not
 * the rowId, updateKeyAfterInsert, getKey and hasKey all read personId.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.TencentAuthorityBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table TENCENT_AUTHORITY_BEAN, keyed by the String personId (so deleteByKey(personId)
 * removes a person's credential). The Properties ordinals, the CREATE TABLE column list, the bind
 * indices (ordinal + 1) and the cursor offsets (offset + ordinal) keep the same order.
 */
public class TencentAuthorityBeanDao extends AbstractDao<TencentAuthorityBean, String> {

    /**
     * Must match the quoted name inside the SQL of createTable and dropTable, because those
     * strings are built separately.
     */
    public static final String TABLENAME = "TENCENT_AUTHORITY_BEAN";

    /**
     * Properties of entity TencentAuthorityBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the pk flag true makes personId the primary key, and QueryBuilder
         * conditions on this property refer to the column PERSON_ID.
         */
        public final static Property PersonId = new Property(0, String.class, "personId", true, "PERSON_ID");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Sig = new Property(2, String.class, "sig", false, "SIG");
        /**
         * expireTime is an int and initTime a long, and both become INTEGER NOT NULL columns bound
         * with bindLong, so an unset field is stored as 0, never as NULL.
         */
        public final static Property ExpireTime = new Property(3, int.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property InitTime = new Property(4, long.class, "initTime", false, "INIT_TIME");
    }


    public TencentAuthorityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists; with
        // false, it fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TENCENT_AUTHORITY_BEAN\" (" + //
                "\"PERSON_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: personId
                "\"IDENTIFIER\" TEXT," + // 1: identifier
                "\"SIG\" TEXT," + // 2: sig
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 3: expireTime
                "\"INIT_TIME\" INTEGER NOT NULL );"); // 4: initTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TENCENT_AUTHORITY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TencentAuthorityBean entity) {
        // The statement is reused between entities, and a null string field is skipped rather than
        // bound, so without this clear the previous entity's value would stay at that index.
        stmt.clearBindings();

        String personId = entity.getPersonId();
        // A null personId leaves index 1 as NULL, which the NOT NULL primary key column rejects on
        // insert.
        if (personId != null) {
            stmt.bindString(1, personId);
        }

        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }

        String sig = entity.getSig();
        if (sig != null) {
            stmt.bindString(3, sig);
        }
        // Indices 4 and 5 are ordinals 3 and 4 plus one; the int expireTime widens to long.
        stmt.bindLong(4, entity.getExpireTime());
        stmt.bindLong(5, entity.getInitTime());
    }

    /**
     * Same binding for the platform SQLiteStatement. Keep it index-for-index identical with the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TencentAuthorityBean entity) {
        stmt.clearBindings();

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(1, personId);
        }

        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }

        String sig = entity.getSig();
        if (sig != null) {
            stmt.bindString(3, sig);
        }
        stmt.bindLong(4, entity.getExpireTime());
        stmt.bindLong(5, entity.getInitTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at the entity's first column, offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TencentAuthorityBean readEntity(Cursor cursor, int offset) {
        // Builds through the five-argument constructor in property order; the string columns map
        // NULL to null, and the numeric columns are read without a null check because the schema
        // declares them NOT NULL.
        TencentAuthorityBean entity = new TencentAuthorityBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // personId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sig
            cursor.getInt(offset + 3), // expireTime
            cursor.getLong(offset + 4) // initTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TencentAuthorityBean entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor path above.
        entity.setPersonId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSig(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExpireTime(cursor.getInt(offset + 3));
        entity.setInitTime(cursor.getLong(offset + 4));
     }

    /**
     * The rowId argument is unused; the entity's personId as set before insert stays its key.
     */
    @Override
    protected final String updateKeyAfterInsert(TencentAuthorityBean entity, long rowId) {
        // The key is personId, not the SQLite rowId.
        return entity.getPersonId();
    }

    @Override
    public String getKey(TencentAuthorityBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPersonId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TencentAuthorityBean entity) {
        // Unlike getKey, this dereferences entity, so null must not be passed; an entity whose
        // personId is null counts as having no key.
        return entity.getPersonId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities as mutable, which lets greenDAO refresh an existing object
        // from a cursor through the three-argument readEntity.
        return true;
    }

}
