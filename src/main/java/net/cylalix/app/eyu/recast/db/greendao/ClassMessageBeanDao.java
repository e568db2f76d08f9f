/*
 * Maps ClassMessageBean objects to and from rows of one SQLite table for greenDAO's AbstractDao.
 * createTable builds the table once per database. bindValues fills an insert or update statement
 * from an entity, and readKey or readEntity turns a cursor row back into an object. Writing and
 * reading both use fixed column positions, so bindValues, readEntity, Properties and createTable
 * must change together. Most fields are copied as plain text or numbers; only the image array is
 * turned into JSON text with Gson on write and parsed back into a String[] on read.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;

import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table CLASS_MESSAGE_BEAN (class discussions), keyed by the String discussionId.
 * The Properties ordinals, the CREATE TABLE column list, the bind indices (ordinal + 1) and the
 * cursor offsets keep one order.
 */
public class ClassMessageBeanDao extends AbstractDao<ClassMessageBean, String> {

    /**
     * greenDAO's DaoConfig reads this constant by reflection, so it must equal the quoted name
     * used in createTable and dropTable.
     */
    public static final String TABLENAME = "CLASS_MESSAGE_BEAN";

    /**
     * Query conditions are built from these constants; for example, Properties.ClassId.eq(id)
     * yields a WHERE on the CLASS_ID column.
     */
    public static class Properties {
        /**
         * This is the only property whose primary-key flag is true, which matches DISCUSSION_ID
         * being the PRIMARY KEY column.
         */
        public final static Property DiscussionId = new Property(0, String.class, "discussionId", true, "DISCUSSION_ID");
        public final static Property Subject = new Property(1, String.class, "subject", false, "SUBJECT");
        public final static Property Disturb = new Property(2, String.class, "disturb", false, "DISTURB");
        public final static Property ClassId = new Property(3, String.class, "classId", false, "CLASS_ID");
        public final static Property ClassName = new Property(4, String.class, "className", false, "CLASS_NAME");
        public final static Property DiscussionType = new Property(5, String.class, "discussionType", false, "DISCUSSION_TYPE");
        public final static Property SchoolId = new Property(6, String.class, "schoolId", false, "SCHOOL_ID");
        /**
         * Stored as INTEGER 1 or 0 and read back as true for any non-zero value.
         */
        public final static Property Visible = new Property(7, boolean.class, "visible", false, "VISIBLE");
        /**
         * Primitive long and int fields always hold a value, so their columns are declared NOT
         * NULL.
         */
        public final static Property MessageTime = new Property(8, long.class, "messageTime", false, "MESSAGE_TIME");
        // the discussion's details as the server sends them (ClassMessageBean's public fields)
        public final static Property PublishId = new Property(9, String.class, "publishId", false, "PUBLISH_ID");
        public final static Property PublishName = new Property(10, String.class, "publishName", false, "PUBLISH_NAME");
        public final static Property MemberNumber = new Property(11, int.class, "memberNumber", false, "MEMBER_NUMBER");
        public final static Property ReadNumber = new Property(12, int.class, "readNumber", false, "READ_NUMBER");
        public final static Property LookNumber = new Property(13, int.class, "lookNumber", false, "LOOK_NUMBER");
        public final static Property VoicePath = new Property(14, String.class, "voicePath", false, "VOICE_PATH");
        public final static Property VoiceLength = new Property(15, int.class, "voiceLength", false, "VOICE_LENGTH");
        public final static Property IsOpenDiscussion = new Property(16, String.class, "isOpenDiscussion", false, "IS_OPEN_DISCUSSION");
        public final static Property IsPause = new Property(17, String.class, "isPause", false, "IS_PAUSE");
        public final static Property ScheduledEndTime = new Property(18, String.class, "scheduledEndTime", false, "SCHEDULED_END_TIME");
        public final static Property Time = new Property(19, long.class, "time", false, "TIME");
        public final static Property ImageArray = new Property(20, String.class, "imageArray", false, "IMAGE_ARRAY");
    }

    public ClassMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on the same database does nothing; with false, it
        // fails with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only String fields get nullable TEXT columns; IMAGE_ARRAY holds the JSON text that
        // bindValues produces.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASS_MESSAGE_BEAN\" (" + //
                "\"DISCUSSION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: discussionId
                "\"SUBJECT\" TEXT ," + // 1: subject
                "\"DISTURB\" TEXT ," + // 2: disturb
                "\"CLASS_ID\" TEXT ," + // 3: classId
                "\"CLASS_NAME\" TEXT ," + // 4: className
                "\"DISCUSSION_TYPE\" TEXT ," + // 5: discussionType
                "\"SCHOOL_ID\" TEXT ," + // 6: schoolId
                "\"VISIBLE\" INTEGER NOT NULL ," + // 7: visible
                "\"MESSAGE_TIME\" INTEGER NOT NULL," + // 8: messageTime
                "\"PUBLISH_ID\" TEXT," + // 9: publishId
                "\"PUBLISH_NAME\" TEXT," + // 10: publishName
                "\"MEMBER_NUMBER\" INTEGER NOT NULL," + // 11: memberNumber
                "\"READ_NUMBER\" INTEGER NOT NULL," + // 12: readNumber
                "\"LOOK_NUMBER\" INTEGER NOT NULL," + // 13: lookNumber
                "\"VOICE_PATH\" TEXT," + // 14: voicePath
                "\"VOICE_LENGTH\" INTEGER NOT NULL," + // 15: voiceLength
                "\"IS_OPEN_DISCUSSION\" TEXT," + // 16: isOpenDiscussion
                "\"IS_PAUSE\" TEXT," + // 17: isPause
                "\"SCHEDULED_END_TIME\" TEXT," + // 18: scheduledEndTime
                "\"TIME\" INTEGER NOT NULL," + // 19: time
                "\"IMAGE_ARRAY\" TEXT);"); // 20: imageArray
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASS_MESSAGE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassMessageBean entity) {
        // Resetting every parameter to NULL first means a field that bindString skips for being
        // null is written as NULL instead of keeping the value bound for the previous entity on a
        // reused statement.
        stmt.clearBindings();
        // A null discussionId leaves parameter 1 NULL, which the NOT NULL primary key rejects on
        // insert, so the key must be set beforehand.
        bindString(stmt, 1, entity.getDiscussionId());
        bindString(stmt, 2, entity.getSubject());
        bindString(stmt, 3, entity.getDisturb());
        bindString(stmt, 4, entity.getClassId());
        bindString(stmt, 5, entity.getClassName());
        bindString(stmt, 6, entity.getDiscussionType());
        bindString(stmt, 7, entity.getSchoolId());
        // visible true binds 1L and false binds 0L.
        stmt.bindLong(8, entity.getVisible() ? 1L : 0L);
        stmt.bindLong(9, entity.getMessageTime());
        bindString(stmt, 10, entity.publishId);
        bindString(stmt, 11, entity.publishName);
        // int fields widen to long for bindLong; for example, a memberNumber of 30 binds 30L.
        stmt.bindLong(12, entity.memberNumber);
        stmt.bindLong(13, entity.readNumber);
        stmt.bindLong(14, entity.lookNumber);
        bindString(stmt, 15, entity.voicePath);
        stmt.bindLong(16, entity.voiceLength);
        bindString(stmt, 17, entity.isOpenDiscussion);
        bindString(stmt, 18, entity.isPause);
        bindString(stmt, 19, entity.scheduledEndTime);
        stmt.bindLong(20, entity.time);
        // An array holding "a.jpg" and "b.jpg" is stored as the text ["a.jpg","b.jpg"], and an
        // empty array is stored as []. A null array leaves the column NULL, so null and empty stay
        // distinct after a round trip.
        bindString(stmt, 21, entity.getImageArray() == null ? null : new Gson().toJson(entity.getImageArray()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassMessageBean entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Binds nothing for null, relying on the caller having cleared the bindings first so the
     * parameter is NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, which lets the base class find an entity already loaded for
        // this row before reading the remaining columns.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public ClassMessageBean readEntity(Cursor cursor, int offset) {
        ClassMessageBean entity = new ClassMessageBean();
        // Delegates to the filling overload so the column mapping is written only once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClassMessageBean entity, int offset) {
        // String columns map SQL NULL back to a null field.
        entity.setDiscussionId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setSubject(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisturb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDiscussionType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSchoolId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Reads the 1 or 0 written by bindValues; any non-zero value gives true.
        entity.setVisible(cursor.getShort(offset + 7) != 0);
        entity.setMessageTime(cursor.getLong(offset + 8));
        entity.publishId = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.publishName = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        // Read without a null check because createTable declares these columns NOT NULL.
        entity.memberNumber = cursor.getInt(offset + 11);
        entity.readNumber = cursor.getInt(offset + 12);
        entity.lookNumber = cursor.getInt(offset + 13);
        entity.voicePath = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.voiceLength = cursor.getInt(offset + 15);
        entity.isOpenDiscussion = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.isPause = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.scheduledEndTime = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.time = cursor.getLong(offset + 19);
        // Parses the JSON back into a String[]: "[]" gives an empty array and NULL gives null,
        // while text that is not a JSON string array makes Gson throw a JsonSyntaxException.
        entity.setImageArray(cursor.isNull(offset + 20) ? null : new Gson().fromJson(cursor.getString(offset + 20), String[].class));
    }

    @Override
    protected final String updateKeyAfterInsert(ClassMessageBean entity, long rowId) {
        // The key is a TEXT column, so SQLite's rowId is not the key; the entity's own
        // discussionId is returned instead.
        return entity.getDiscussionId();
    }

    @Override
    public String getKey(ClassMessageBean entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getDiscussionId() : null;
    }

    @Override
    public boolean hasKey(ClassMessageBean entity) {
        // Dereferences entity, so a null entity throws; only a null discussionId gives false.
        return entity.getDiscussionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true marks entities as mutable, which the filling readEntity relies on because it sets
        // fields on an existing instance.
        return true;
    }
}
