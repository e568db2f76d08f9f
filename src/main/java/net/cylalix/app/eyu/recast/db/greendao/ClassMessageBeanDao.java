package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table CLASS_MESSAGE_BEAN, keyed by the String discussionId. The Properties ordinals, the CREATE TABLE
 * column list, the bind indices (ordinal + 1) and the cursor offsets keep one order.
 */
public class ClassMessageBeanDao extends AbstractDao<ClassMessageBean, String> {

    public static final String TABLENAME = "CLASS_MESSAGE_BEAN";

    public static class Properties {
        public final static Property DiscussionId = new Property(0, String.class, "discussionId", true, "DISCUSSION_ID");
        public final static Property Subject = new Property(1, String.class, "subject", false, "SUBJECT");
    }

    public ClassMessageBeanDao(DaoConfig config) {
        super(config);
    }

    public ClassMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLASS_MESSAGE_BEAN\" (" + //
                "\"DISCUSSION_ID\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"SUBJECT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASS_MESSAGE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassMessageBean entity) {
        stmt.clearBindings();
        bindString(stmt, 1, entity.getDiscussionId());
        bindString(stmt, 2, entity.getSubject());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassMessageBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public ClassMessageBean readEntity(Cursor cursor, int offset) {
        ClassMessageBean entity = new ClassMessageBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClassMessageBean entity, int offset) {
        entity.setDiscussionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSubject(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(ClassMessageBean entity, long rowId) {
        return entity.getDiscussionId();
    }

    @Override
    public String getKey(ClassMessageBean entity) {
        return entity != null ? entity.getDiscussionId() : null;
    }

    @Override
    public boolean hasKey(ClassMessageBean entity) {
        return entity.getDiscussionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
