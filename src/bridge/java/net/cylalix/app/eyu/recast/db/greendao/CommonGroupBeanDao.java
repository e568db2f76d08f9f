// Bridge: written for real by the message-tab branch (i5); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table COMMON_GROUP_BEAN, keyed by the group id. */
public class CommonGroupBeanDao extends AbstractDao<CommonGroupBean, String> {
    public static final String TABLENAME = "COMMON_GROUP_BEAN";

    public static class Properties {
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupType = new Property(2, String.class, "groupType", false, "GROUP_TYPE");
    }

    public CommonGroupBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COMMON_GROUP_BEAN\" (" +
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ,\"GROUP_NAME\" TEXT,\"GROUP_TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_GROUP_BEAN\"");
    }

    private static String[] values(CommonGroupBean entity) {
        return new String[]{entity.groupId, entity.groupName, entity.groupType};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonGroupBean entity) {
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonGroupBean entity) {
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
    public CommonGroupBean readEntity(Cursor cursor, int offset) {
        CommonGroupBean entity = new CommonGroupBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommonGroupBean entity, int offset) {
        entity.groupId = cursor.getString(offset);
        entity.groupName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.groupType = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final String updateKeyAfterInsert(CommonGroupBean entity, long rowId) {
        return entity.groupId;
    }

    @Override
    public String getKey(CommonGroupBean entity) {
        return entity == null ? null : entity.groupId;
    }

    @Override
    public boolean hasKey(CommonGroupBean entity) {
        return entity.groupId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
