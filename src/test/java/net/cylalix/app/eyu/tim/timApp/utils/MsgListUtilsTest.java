/*
 * Exercises MsgListUtils and the NewMessageListBean helpers against the server that
 * MessagesTestBase starts. The tests cover a full sync for person 50002, and marking a notice read
 * and confirming a notice for person 50001. Each test starts from loginAndSync, then checks the
 * local tables through greenDAO and the server's records through server.data().
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.CustomServerBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsgListUtilsTest extends MessagesTestBase {

    private NewMessageListBeanDao sync(String personId) throws Exception {
        // Alias for the base class's login-and-sync, returning the DAO of stored messages.
        return loginAndSync(personId);
    }

    @Test
    public void syncStoresTheMessagesAndThePunchStatus() throws Exception {
        NewMessageListBeanDao dao = sync("50002");
        // Two TZGG messages pass the validity filter, and both are unread.
        assertEquals(2, NewMessageListBean.getValidateDataByType(MsgListUtils.TZGG, false, true, dao).size());
        assertEquals(2, NewMessageListBean.getVisibleNoReadNum(MsgListUtils.TZGG, dao));
        // the system message of category 130 is also a row of the customer-service thread
        CustomServerBeanDao serverDao = DbManager.getDaoSession(EyuApplication.I).getCustomServerBeanDao();
        // Selects rows of type 130 from the customer-service table; the first must carry the
        // system message's content.
        List<CustomServerBean> service = serverDao.queryBuilder().where(CustomServerBeanDao.Properties.Type.eq(130)).list();
        assertEquals("您的留言已收到，客服将尽快处理。", service.get(0).getContent());
        // a student's sync asks for today's punch status: the record made today sets punchIn
        await(() -> dao.load("m-50002-3").getPunchIn());
        // a second sync asks only for what is newer than the newest stored message
        final AtomicReference<Boolean> again = new AtomicReference<>();
        // Starts a second sync and waits for its callback before counting.
        MsgListUtils.getInstance().getMsgListAndSave(again::set);
        await(() -> again.get() != null);
        // The table still holds 4 rows after the second sync, so no message was stored twice.
        assertEquals(4, dao.count());
    }

    @Test
    public void readingANoticeReportsItToTheServer() throws Exception {
        NewMessageListBeanDao dao = sync("50001");
        NewMessageListBean notice = dao.load("m-50001-1");
        // The callback is empty: the read flag is set locally at once, as the next assert shows,
        // while the server's copy is awaited afterwards.
        NewMessageListBean.setMessageRead(notice, dao, ok -> { });
        assertTrue(dao.load("m-50001-1").getIsRead());
        // The TZGG unread count drops from 2 to 1.
        assertEquals(1, NewMessageListBean.getVisibleNoReadNum(MsgListUtils.TZGG, dao));
        JsonObject stored = server.data().find("messages", "msgid", "m-50001-1");
        // stored is the server's own record, so polling sees isRead change to 1 once the report
        // arrives.
        await(() -> stored.get("isRead").getAsInt() == 1);
    }

    @Test
    public void confirmingANoticeIsRecordedOnceOnly() throws Exception {
        NewMessageListBeanDao dao = sync("50001");
        final AtomicReference<Boolean> first = new AtomicReference<>();
        // first stays null until the callback reports whether the confirmation was recorded.
        NewMessageListBean.setNoticeMsgConfirm(dao.load("m-50001-2"), dao, first::set);
        await(() -> first.get() != null);
        assertTrue(first.get());
        assertTrue(dao.load("m-50001-2").getNoticeConfirm());
        // The server's noticeConfirms record matched by msgId n2 and userId 50001 has isConfirm 1,
        // where n2 is the notice behind the local message m-50001-2.
        assertEquals(1, server.data().find("noticeConfirms", "msgId", "n2", "userId", "50001").get("isConfirm").getAsInt());
        // a notice already confirmed is refused without asking the server again
        final AtomicReference<Boolean> second = new AtomicReference<>();
        NewMessageListBean.setNoticeMsgConfirm(dao.load("m-50001-2"), dao, second::set);
        await(() -> second.get() != null);
        // The second confirmation reports false.
        assertFalse(second.get());
    }
}
