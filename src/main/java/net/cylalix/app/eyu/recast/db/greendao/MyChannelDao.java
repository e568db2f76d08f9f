/*
 * Maps MyChannel objects to rows of MY_CHANNEL: eight text columns followed by the int APPSEQ.
 * Most fields are read and written as public fields, while categoryType and personClassify go
 * through their getter and setter. The key is the String id the entity already carries, so inserts
 * leave it unchanged, and updates and deletes find the row by it.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.ui.tabspec.bean.MyChannel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table MY_CHANNEL (the work tab's apps kept on the phone), keyed by the app's id.
 */
public class MyChannelDao extends AbstractDao<MyChannel, String> {

    public static final String TABLENAME = "MY_CHANNEL";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Appportalurl = new Property(2, String.class, "appportalurl", false, "APPPORTALURL");
        public final static Property Logourl = new Property(3, String.class, "logourl", false, "LOGOURL");
        public final static Property Strategyid = new Property(4, String.class, "strategyid", false, "STRATEGYID");
        public final static Property Categorys = new Property(5, String.class, "categorys", false, "CATEGORYS");
        public final static Property CategoryType = new Property(6, String.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property PersonClassify = new Property(7, String.class, "personClassify", false, "PERSON_CLASSIFY");
        public final static Property Appseq = new Property(8, int.class, "appseq", false, "APPSEQ");
    }

    public MyChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_CHANNEL\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"NAME\" TEXT ," + //
                "\"APPPORTALURL\" TEXT ," + //
                "\"LOGOURL\" TEXT ," + //
                "\"STRATEGYID\" TEXT ," + //
                "\"CATEGORYS\" TEXT ," + //
                "\"CATEGORY_TYPE\" TEXT ," + //
                "\"PERSON_CLASSIFY\" TEXT ," + //
                "\"APPSEQ\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_CHANNEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyChannel entity) {
        // clearBindings resets every parameter to NULL, and the loop below relies on that for null
        // fields.
        stmt.clearBindings();
        // The array order must match the column order, because element i is bound to parameter i +
        // 1. For example, getCategoryType() at index 6 goes to parameter 7, CATEGORY_TYPE, and
        // getPersonClassify() at index 7 goes to PERSON_CLASSIFY. Inserting, removing or
        // reordering an element shifts every later field into the wrong column.
        String[] texts = {entity.id, entity.name, entity.appportalurl, entity.logourl, entity.strategyid,
                entity.categorys, entity.getCategoryType(), entity.getPersonClassify()};
        for (int i = 0; i < texts.length; i++) {
            // A null field is skipped and stays NULL; a null id then violates the NOT NULL primary
            // key on insert.
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        // appseq is the ninth column and a primitive, so it is always bound, right after the eight
        // texts.
        stmt.bindLong(9, entity.appseq);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyChannel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public MyChannel readEntity(Cursor cursor, int offset) {
        MyChannel entity = new MyChannel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyChannel entity, int offset) {
        // Reads each column at offset plus the position the binding uses; offset + 8 is APPSEQ,
        // read without a null check because that column is NOT NULL.
        entity.id = cursor.isNull(offset) ? null : cursor.getString(offset);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.appportalurl = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.logourl = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.strategyid = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.categorys = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.setCategoryType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPersonClassify(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.appseq = cursor.getInt(offset + 8);
    }

    @Override
    protected final String updateKeyAfterInsert(MyChannel entity, long rowId) {
        // Returns the caller-set id and ignores rowId, since the key is not generated by SQLite.
        return entity.id;
    }

    @Override
    public String getKey(MyChannel entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(MyChannel entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
