/*
 * Drives the push-redirect activity with notification URIs and checks where it sends the user.
 * Each test builds the URI through open, which wraps the push fields in the data parameter, starts
 * the activity and drains the main looper. The test then reads the next started intent or the
 * latest toast. Setup resets the database and the IM server and logs the IM in before each test,
 * and teardown logs out and resets again, so no conversation, group or stored discussion carries
 * over between tests.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Intent;
import android.net.Uri;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.IMSig;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.entity.AppResultScore;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.ui.app.ResultDetailActivity;
import net.cylalix.app.eyu.ui.message.ReplyNofityActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J09: a push notification's intent URI (data=[{ext:{TIM:{...}}}]) opens the chat or page it names. */
public class HWPushCustomActivityTest extends LoggedInTestBase {
    /**
     * Concatenates to "86000010001"; setup logs the IM in under this identifier, and the group
     * test passes it to IMServer.addGroup.
     */
    private static final String ME = "860000" + "10001";

    @Before
    public void freshDbAndImLogin() {
        // Both resets come before the IM login, so the login starts from an empty database and an
        // empty IM server.
        DbManager.resert();
        IMServer.reset();
        TIMManager.getInstance().login(ME, IMSig.sign(ME), null);
        // Runs the login callbacks posted to the main looper before the test opens the activity,
        // so the redirect sees a logged-in IM.
        idle();
    }

    @After
    public void closeDb() {
        // Logout comes first and is drained by idle(), so its callbacks finish before the database
        // is reset for the next test.
        TIMManager.getInstance().logout(null);
        idle();
        DbManager.resert();
    }

    /** Opens the redirect as the push notification's intent URI does; returns it after the main looper ran. */
    private HWPushCustomActivity open(int type, String id, String title, String param) throws Exception {
        // param stays a string that itself holds JSON, as the score and work tests pass it, not a
        // nested object.
        JSONObject tim = new JSONObject().put("type", type).put("id", id).put("title", title).put("param", param);
        // ext holds the TIM object serialized to a string rather than as a nested object, and the
        // whole array goes into the query without URL encoding.
        String data = new JSONArray().put(new JSONObject().put("ext", new JSONObject().put("TIM", tim).toString())).toString();
        Intent intent = new Intent(EyuApplication.I, HWPushCustomActivity.class)
                .setData(Uri.parse("eyupush://redirect?data=" + data));
        // The redirect is read during create and resume; the idle() after it runs whatever the
        // activity posts to the main looper before the test inspects started intents.
        HWPushCustomActivity activity = Robolectric.buildActivity(HWPushCustomActivity.class, intent).create().resume().get();
        idle();
        return activity;
    }

    @Test
    public void personChatOpens() throws Exception {
        // Type 1 is a person chat: the id becomes the identify extra and the conversation type is
        // C2C.
        HWPushCustomActivity activity = open(1, "86000010002", "student1", "");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("86000010002", chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C.name(), chat.getStringExtra("type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedDiscussionOpensItsChat() throws Exception {
        ClassMessageBean discussion = new ClassMessageBean();
        discussion.discussionId = "discuss1";
        // The discussion is stored before opening, so type 2 with this id resolves to the group
        // chat of the stored discussionId.
        DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao().insertOrReplace(discussion);
        HWPushCustomActivity activity = open(2, "discuss1", "", "");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("discuss1", chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.Group.name(), chat.getStringExtra("type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupTheUserIsNotInGivesTheMessage() throws Exception {
        // An id that matches no stored discussion and no IM group ends in a toast, no started
        // activity and a finished activity.
        HWPushCustomActivity activity = open(2, "@TGS#unknown", "", "");
        waitForToast("讨论组不存在或非讨论组成员");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupOfTheUserInTheImOpensItsChat() throws Exception {
        IMServer.addGroup("@TGS#NEW", "新建群", ME, ME);   // not among the login's groups
        // The static flag is set here and cleared right after the intent is taken, before the
        // assertions, so a failing assert cannot leave it on for later tests.
        EyuApplication.im_login_success = true;
        HWPushCustomActivity activity = open(2, "@TGS#NEW", "", "");
        // The group lookup answers asynchronously, so the test polls until an activity has been
        // started rather than reading it at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        EyuApplication.im_login_success = false;
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The push title is empty, so the chat's name is expected to come from the group's name in
        // the IM.
        assertEquals("新建群", chat.getStringExtra("name"));
    }

    @Test
    public void scoreNoticeOpensItsPage() throws Exception {
        // The score page's item is built from param: its title is the one inside param, not the
        // push title.
        HWPushCustomActivity activity = open(3, "notice", "成绩通知", "{\"scoreid\":\"s1\",\"title\":\"期中考试成绩\"}");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultDetailActivity.class.getName(), page.getComponent().getClassName());
        AppResultScore item = (AppResultScore) page.getSerializableExtra("appResultScore");
        assertEquals("期中考试成绩", item.getTitle());
    }

    @Test
    public void workOpensItsPageWithATicket() throws Exception {
        // The app is logged in first; the expected URL is the url from param with personId,
        // loginPlatformCode and a ticket appended, e.g. "…/work/view.html?id=w1" becomes
        // "…?id=w1&personId=10001&loginPlatformCode=…&ticket=…".
        logIn("teacher1", "123456");
        HWPushCustomActivity activity = open(3, "studentwork", "练习消息",
                "{\"url\":\"" + server.baseUrl() + "/work/view.html?id=w1\",\"title\":\"口算练习\",\"realname\":\"王\"}");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/work/view.html?id=w1&personId=10001&loginPlatformCode="));
        assertTrue(url, url.matches(".*&ticket=\\w+$"));
    }

    @Test
    public void customerServiceOpensTheLeaveMessagePage() throws Exception {
        // Type 4 is opened with empty id and param and still reaches the leave-message page.
        HWPushCustomActivity activity = open(4, "", "客服", "");
        assertEquals(ReplyNofityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
