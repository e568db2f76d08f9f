// Bridge: written for real by the message-tab branch (i5); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table CLASS_MESSAGE_BEAN, keyed by the discussion id. */
public class ClassMessageBeanDao extends AbstractDao<ClassMessageBean, String> {
    public static final String TABLENAME = "CLASS_MESSAGE_BEAN";

    public static class Properties {
        public final static Property DiscussionId = new Property(0, String.class, "discussionId", true, "DISCUSSION_ID");
        public final static Property Disturb = new Property(1, String.class, "disturb", false, "DISTURB");
        public final static Property IsOpenDiscussion = new Property(2, String.class, "isOpenDiscussion", false, "IS_OPEN_DISCUSSION");
        public final static Property PublishId = new Property(3, String.class, "publishId", false, "PUBLISH_ID");
    }

    public ClassMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CLASS_MESSAGE_BEAN\" (" +
                "\"DISCUSSION_ID\" TEXT PRIMARY KEY NOT NULL ,\"DISTURB\" TEXT,\"IS_OPEN_DISCUSSION\" TEXT,\"PUBLISH_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASS_MESSAGE_BEAN\"");
    }

    private static String[] values(ClassMessageBean entity) {
        return new String[]{entity.discussionId, entity.disturb, entity.isOpenDiscussion, entity.publishId};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassMessageBean entity) {
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassMessageBean entity) {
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
        return cursor.getString(offset);
    }

    @Override
    public ClassMessageBean readEntity(Cursor cursor, int offset) {
        ClassMessageBean entity = new ClassMessageBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClassMessageBean entity, int offset) {
        entity.discussionId = cursor.getString(offset);
        entity.disturb = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.isOpenDiscussion = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.publishId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    protected final String updateKeyAfterInsert(ClassMessageBean entity, long rowId) {
        return entity.discussionId;
    }

    @Override
    public String getKey(ClassMessageBean entity) {
        return entity == null ? null : entity.discussionId;
    }

    @Override
    public boolean hasKey(ClassMessageBean entity) {
        return entity.discussionId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
