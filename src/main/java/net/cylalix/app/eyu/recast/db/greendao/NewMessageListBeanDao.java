/*
 * Maps NewMessageListBean objects to rows of the SQLite table t_msg_list and back, keyed by the
 * string messageId, on top of greenDAO's AbstractDao. createTable and dropTable manage the schema.
 * The two bindValues methods write an entity's 17 fields into statement parameters 1 to 17, and
 * readKey and the two readEntity overloads read them back from cursor columns offset+0 to
 * offset+16. Every step addresses columns only by position, so the Properties ordinals, the CREATE
 * statement, the binds and the reads must keep the same column order. Booleans are stored as
 * INTEGER 0/1, and ints and longs as INTEGER.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is String, so each row's identity comes from the entity's messageId rather than
 * from SQLite's rowid.
 */
public class NewMessageListBeanDao extends AbstractDao<NewMessageListBean, String> {

    /**
     * createTable and dropTable spell this name out in their own SQL instead of using the
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "t_msg_list";

    /**
     * Properties of entity NewMessageListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes MESSAGE_ID the key column; each ordinal is
         * also the column's position after offset in readEntity.
         */
        public final static Property MessageId = new Property(0, String.class, "messageId", true, "MESSAGE_ID");
        public final static Property Category = new Property(1, int.class, "category", false, "CATEGORY");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property BusinessId = new Property(3, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property BusinessType = new Property(4, String.class, "businessType", false, "BUSINESS_TYPE");
        public final static Property MessageContent = new Property(5, String.class, "messageContent", false, "MESSAGE_CONTENT");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "CREATE_TIME");
        /**
         * Boolean properties have no SQLite type of their own and are stored as INTEGER 0 or 1.
         */
        public final static Property IsRead = new Property(7, boolean.class, "isRead", false, "IS_READ");
        public final static Property Count = new Property(8, int.class, "count", false, "COUNT");
        public final static Property ClassId = new Property(9, String.class, "classId", false, "CLASS_ID");
        public final static Property EndTime = new Property(10, long.class, "endTime", false, "END_TIME");
        public final static Property IsDelete = new Property(11, boolean.class, "isDelete", false, "IS_DELETE");
        public final static Property Visible = new Property(12, boolean.class, "visible", false, "VISIBLE");
        public final static Property Virtual = new Property(13, boolean.class, "virtual", false, "VIRTUAL");
        public final static Property NoticeConfirm = new Property(14, boolean.class, "noticeConfirm", false, "NOTICE_CONFIRM");
        public final static Property PunchIn = new Property(15, boolean.class, "punchIn", false, "PUNCH_IN");
        public final static Property IsPush = new Property(16, boolean.class, "isPush", false, "IS_PUSH");
    }


    /**
     * Builds the DAO without a session, so no session-level identity scope is shared.
     */
    public NewMessageListBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware constructor is the one a DaoSession uses for the DAOs it hands out.
     */
    public NewMessageListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts with CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The string columns other than MESSAGE_ID may hold NULL; the int, long and boolean
        // columns are NOT NULL because the entity holds them as primitives that always have a
        // value.
        db.execSQL("CREATE TABLE " + constraint + "\"t_msg_list\" (" + //
                "\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: messageId
                "\"CATEGORY\" INTEGER NOT NULL ," + // 1: category
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"BUSINESS_ID\" TEXT," + // 3: businessId
                "\"BUSINESS_TYPE\" TEXT," + // 4: businessType
                "\"MESSAGE_CONTENT\" TEXT," + // 5: messageContent
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 6: createTime
                "\"IS_READ\" INTEGER NOT NULL ," + // 7: isRead
                "\"COUNT\" INTEGER NOT NULL ," + // 8: count
                "\"CLASS_ID\" TEXT," + // 9: classId
                "\"END_TIME\" INTEGER NOT NULL ," + // 10: endTime
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 11: isDelete
                "\"VISIBLE\" INTEGER NOT NULL ," + // 12: visible
                "\"VIRTUAL\" INTEGER NOT NULL ," + // 13: virtual
                "\"NOTICE_CONFIRM\" INTEGER NOT NULL ," + // 14: noticeConfirm
                "\"PUNCH_IN\" INTEGER NOT NULL ," + // 15: punchIn
                "\"IS_PUSH\" INTEGER NOT NULL );"); // 16: isPush
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_msg_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewMessageListBean entity) {
        // The statement is reused across entities, and null strings leave their slot unbound, so
        // without clearing, a previous entity's value would be written into this row.
        stmt.clearBindings();
 
        String messageId = entity.getMessageId();
        // A null messageId leaves parameter 1 as NULL, which the NOT NULL primary key rejects, so
        // such an insert fails.
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }
        // Parameter indexes are one-based, one more than the column ordinal: category has ordinal
        // 1 and binds to parameter 2.
        stmt.bindLong(2, entity.getCategory());
        stmt.bindLong(3, entity.getType());
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(4, businessId);
        }
 
        String businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindString(5, businessType);
        }
 
        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(6, messageContent);
        }
        stmt.bindLong(7, entity.getCreateTime());
        // true is written as 1 and false as 0, which readEntity turns back into a boolean.
        stmt.bindLong(8, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(9, entity.getCount());
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(10, classId);
        }
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getIsDelete() ? 1L: 0L);
        stmt.bindLong(13, entity.getVisible() ? 1L: 0L);
        stmt.bindLong(14, entity.getVirtual() ? 1L: 0L);
        stmt.bindLong(15, entity.getNoticeConfirm() ? 1L: 0L);
        stmt.bindLong(16, entity.getPunchIn() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsPush() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewMessageListBean entity) {
        // Does the same work as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement; both must be changed together when a column changes.
        stmt.clearBindings();
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }
        stmt.bindLong(2, entity.getCategory());
        stmt.bindLong(3, entity.getType());
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(4, businessId);
        }
 
        String businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindString(5, businessType);
        }
 
        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(6, messageContent);
        }
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(9, entity.getCount());
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(10, classId);
        }
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getIsDelete() ? 1L: 0L);
        stmt.bindLong(13, entity.getVisible() ? 1L: 0L);
        stmt.bindLong(14, entity.getVirtual() ? 1L: 0L);
        stmt.bindLong(15, entity.getNoticeConfirm() ? 1L: 0L);
        stmt.bindLong(16, entity.getPunchIn() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsPush() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewMessageListBean readEntity(Cursor cursor, int offset) {
        // The arguments follow the bean's full constructor in column order; adding a column means
        // changing the constructor and this list together.
        NewMessageListBean entity = new NewMessageListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // messageId
            cursor.getInt(offset + 1), // category
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // businessId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // businessType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // messageContent
            cursor.getLong(offset + 6), // createTime
            cursor.getShort(offset + 7) != 0, // isRead
            cursor.getInt(offset + 8), // count
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // classId
            cursor.getLong(offset + 10), // endTime
            cursor.getShort(offset + 11) != 0, // isDelete
            cursor.getShort(offset + 12) != 0, // visible
            cursor.getShort(offset + 13) != 0, // virtual
            cursor.getShort(offset + 14) != 0, // noticeConfirm
            cursor.getShort(offset + 15) != 0, // punchIn
            cursor.getShort(offset + 16) != 0 // isPush
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewMessageListBean entity, int offset) {
        // Fills an existing instance in place instead of building a new one, following the same
        // column positions as the constructor-based read.
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCategory(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setBusinessId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBusinessType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessageContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setIsRead(cursor.getShort(offset + 7) != 0);
        entity.setCount(cursor.getInt(offset + 8));
        entity.setClassId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEndTime(cursor.getLong(offset + 10));
        entity.setIsDelete(cursor.getShort(offset + 11) != 0);
        entity.setVisible(cursor.getShort(offset + 12) != 0);
        entity.setVirtual(cursor.getShort(offset + 13) != 0);
        entity.setNoticeConfirm(cursor.getShort(offset + 14) != 0);
        entity.setPunchIn(cursor.getShort(offset + 15) != 0);
        entity.setIsPush(cursor.getShort(offset + 16) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(NewMessageListBean entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied messageId, which the insert does
        // not change.
        return entity.getMessageId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NewMessageListBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(NewMessageListBean entity) {
        // The entity must be non-null here, because its getter is called directly.
        return entity.getMessageId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh these entities in place.
        return true;
    }
    
}
