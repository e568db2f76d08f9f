/*
 * Drives the push receivers the way the push SDKs do, by broadcasting their intents through the
 * application and idling, then checks the local message table, the stored tokens and the test
 * server. Each test is bracketed by DbManager.resert() calls, which is what lets the count check
 * in the dropped-message test expect zero. message() builds a notice JSON whose msgid is the row
 * key passed to load() and whose category decides whether it is kept. body() wraps that JSON as
 * the custom payload that the TAC message action carries.
 */
package net.cylalix.app.eyu.getui.receiver;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMManager;
import com.tencent.tac.messaging.TACMessagingReceiver;
import com.tencent.tac.messaging.TACMessagingService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Arrays;
import java.util.Collections;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.ui.LaunchActivity;
import net.cylalix.app.eyu.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The push receivers as the push SDKs' broadcasts reach them (J06 TAC, J07 Xiaomi). */
public class PushReceiversTest extends LoggedInTestBase {

    @Before
    public void freshDb() {
        DbManager.resert();
    }

    @After
    public void closeDb() {
        DbManager.resert();
    }

    /**
     * The category is written both at the top level and inside content. With 0 the message is
     * dropped, as tacMessageWithoutCategoryIsDropped checks, and with 1 it is stored. createtime
     * is the current time in milliseconds.
     */
    private static String message(String msgid, int category) {
        return "{\"msgid\":\"" + msgid + "\",\"businessType\":\"notice\",\"createtime\":" + System.currentTimeMillis()
                + ",\"isRead\":0,\"category\":" + category + ",\"content\":{\"category\":" + category
                + ",\"notice\":{\"noticeType\":1,\"noticeMsgId\":\"n-" + msgid + "\",\"title\":\"家长会通知\"}}}";
    }

    private static String body(String message) {
        JsonObject custom = new JsonObject();
        custom.addProperty("message_body", message);
        return custom.toString();
    }

    private static NewMessageListBeanDao dao() {
        return DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
    }

    /**
     * Extras are read as key/value pairs two at a time, so an odd count throws
     * ArrayIndexOutOfBoundsException on the last key. idle() lets the receiver's posted work
     * finish before the test asserts.
     */
    private static void tac(String action, String... extras) {
        Intent intent = new Intent(action);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        EyuApplication.I.sendBroadcast(intent);
        idle();
    }

    @Test
    public void tacTokenIsBoundToTheLoggedInUser() throws Exception {
        logIn("teacher1", "123456");
        // a new process: the push service starts with the launch screen (another test's start set it)
        ReflectionHelpers.setField(TACMessagingService.getInstance(), "active", false);
        Robolectric.buildActivity(LaunchActivity.class).create();
        tac(TACMessagingReceiver.ACTION_REGISTER_RESULT, "token", "tac-token-1");
        assertEquals("tac-token-1", EyuApplication.token);
        // The token reaches the server asynchronously, so the test polls the server's push_cids
        // data for personid 10001 instead of checking it at once.
        waitFor(() -> server.data().find("push_cids", "personid", "10001", "cid", "tac-token-1") != null);
    }

    @Test
    public void tacMessageIsStoredAsAPush() {
        tac(TACMessagingReceiver.ACTION_MESSAGE, "custom",
                body(message("p1", 1)));
        NewMessageListBean bean = dao().load("p1");
        assertTrue(bean.getIsPush());
        assertEquals(1, bean.getCategory());
    }

    @Test
    public void tacMessageWithoutCategoryIsDropped() {
        tac(TACMessagingReceiver.ACTION_MESSAGE, "custom",
                body(message("p0", 0)));
        assertEquals(0, dao().count());
    }

    @Test
    public void huaweiChannelPollsTheServerForTheMessage() throws Exception {
        server.data().add("messages", JsonParser.parseString(message("h1", 1)).getAsJsonObject());
        // A HUAWEI-channel message carries only the msgid. That is why the full message is seeded
        // on the server first and the test polls until the local row exists.
        tac(TACMessagingReceiver.ACTION_MESSAGE, "channel", "HUAWEI", "content", "{\"msgid\":\"h1\"}");
        waitFor(() -> NewMessageListBean.isMsgExist("h1"));
        assertTrue(dao().load("h1").getIsPush());
    }

    @Test
    public void xiaomiPassThroughMessageIsStored() {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        // A pass-through message arrives as a MiPushMessage in the key_message extra, and its
        // message_body entry holds the same JSON the TAC path uses.
        intent.putExtra("key_message", new MiPushMessage(Collections.singletonMap("message_body", message("x1", 1)), false));
        EyuApplication.I.sendBroadcast(intent);
        idle();
        assertTrue(NewMessageListBean.isMsgExist("x1"));
    }

    @Test
    public void xiaomiTokenGoesToTheImOfflinePush() {
        // The token is a static field, so it is cleared first to keep an earlier test's value from
        // satisfying the asserts.
        MainActivity.MI_OFFLINE_PUSH_TOKE = null;
        Intent failed = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        // A register command with result code 70000001 must leave the token null. Only the later
        // command with code 0 stores one.
        failed.putExtra("key_command", new MiPushCommandMessage("register", Arrays.asList("mi-bad"), 70000001L));
        EyuApplication.I.sendBroadcast(failed);
        idle();
        assertNull(MainActivity.MI_OFFLINE_PUSH_TOKE);

        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.putExtra("key_command", new MiPushCommandMessage("register", Arrays.asList("mi-token-1"), 0L));
        EyuApplication.I.sendBroadcast(intent);
        idle();
        assertEquals("mi-token-1", MainActivity.MI_OFFLINE_PUSH_TOKE);
        assertEquals("mi-token-1", TIMManager.getInstance().getOfflinePushToken().getToken());
        // The IM manager's offline push token must carry the same token string and the business id
        // 5611.
        assertEquals(5611, TIMManager.getInstance().getOfflinePushToken().getBussid());
    }
}
