package net.cylalix.app.eyu.ui.tabspec.bean;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.MessageDao;

/** Data of the work and me tabs kept on the phone. */
public class DataFactory {

    /** {all messages, unread messages} in the phone's message table. */
    public static long[] getCount() {
        MessageDao dao = EyuApplication.I.getDaoSession().getMessageDao();
        long unread = dao.queryBuilder().whereOr(MessageDao.Properties.ReadTime.isNull(),
                MessageDao.Properties.ReadTime.eq(0L)).buildCount().count();
        return new long[]{dao.count(), unread};
    }
}
