/*
 * Checks when an incoming IM message raises a system notification and where tapping it leads.
 * imLogin resets the database and the IM server, gives PEER the nickname used as a notification
 * title, and logs in as ME through IMLoginUtils. onTop fakes the activity at the top of the task
 * list, which decides whether the app counts as in the foreground. arrive delivers a text message
 * from PEER and drains the looper, so any notification is posted before the asserts. Taps are
 * checked by building PushRedirectActivity from a notification's saved content intent and reading
 * the activity it starts. Other tests check the launcher badge broadcasts and the cases that raise
 * no notification: foreground, a muted conversation, a discussion that is closed or muted, and
 * one's own message.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.IMSig;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.tim.timApp.ui.GroupChatActivity;
import net.cylalix.app.eyu.tim.timApp.ui.PushRedirectActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J08: an IM message that arrives while the app is in the background raises a notification. */
public class PushUtilTest extends LoggedInTestBase {
    /**
     * ME is the identifier logged in to IM; PEER is the other party and the sender in arrive.
     */
    private static final String ME = "860000" + "10001";
    private static final String PEER = "860000" + "10002";

    @Before
    public void imLogin() {
        // Resets the database before the person id is stored and before the login.
        DbManager.resert();
        EyuPreference.I().putString("personid", EyuApplication.I.getJyUser().getPersonid());   // the searchable copy of a message goes to the person's own database
        IMServer.reset();
        IMServer.setProfile(PEER, "student1");   // the title of a person's message: the sender's nickname
        IMLoginUtils.initUserConfig();
        // initUserConfig runs before loginIM, and the looper is drained so the login completes
        // before any message.
        IMLoginUtils.loginIM(ME, IMSig.sign(ME), null);
        idle();
    }

    @After
    public void closeDb() {
        // Resets the database after each test, so stored discussions and muted conversations do
        // not carry over.
        DbManager.resert();
    }

    /** The activity on top of the phone's task list. */
    private static void onTop(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Names starting with net.cylalix get the app's own package, and any other name gets the
        // launcher's. For example, "com.android.launcher.Launcher" puts the launcher on top, so
        // the app is in the background.
        task.topActivity = new ComponentName(className.startsWith("net.cylalix") ? "net.cylalix.app.eyu" : "com.android.launcher", className);
        ActivityManager am = (ActivityManager) EyuApplication.I.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private static void arrive(String text) {
        arrive(TIMConversationType.C2C, PEER, text);
    }

    private static void arrive(TIMConversationType type, String peer, String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        // Delivers into the conversation with the given peer, with PEER as sender;
        // ownMessageIsNotNotified uses ME as sender instead.
        TIMManager.getInstance().deliver(type, peer, PEER, message);
        idle();
    }

    private static List<Notification> notifications() {
        // The shadow notification manager records every notification posted through it.
        return shadowOf((NotificationManager) EyuApplication.I.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageInTheBackgroundIsNotifiedAndItsTapOpensTheChat() {
        onTop("com.android.launcher.Launcher");
        arrive("明天的课调到下午");
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        // The title is the nickname set for PEER in imLogin.
        assertEquals("student1", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天的课调到下午", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent returns the intent the notification's PendingIntent wraps, which is what
        // a tap would send.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        PushRedirectActivity redirect = Robolectric.buildActivity(PushRedirectActivity.class, tap).setup().get();
        Intent chat = shadowOf(redirect).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(PEER, chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C.name(), chat.getStringExtra("type"));
        // The redirect activity finishes itself after starting the chat.
        assertTrue(redirect.isFinishing());
    }

    @Test
    public void eachNotificationCountsOnTheLauncherBadge() {
        onTop("com.android.launcher.Launcher");
        PackageManager pm = EyuApplication.I.getPackageManager();
        // Makes the package manager resolve a home activity and a BADGE_COUNT_UPDATE receiver,
        // both in the launcher package.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                launcher("com.android.launcher.Launcher"));
        shadowOf(pm).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"),
                launcher("com.android.launcher.BadgeReceiver"));
        arrive("第一条");
        arrive("第二条");
        List<Intent> badges = new ArrayList<>();
        for (Intent i : shadowOf(EyuApplication.I).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                badges.add(i);
            }
        }
        assertEquals(2, badges.size());
        // Two messages give two badge broadcasts, and the second count is one higher than the
        // first.
        assertEquals(badges.get(0).getIntExtra("badge_count", 0) + 1, badges.get(1).getIntExtra("badge_count", 0));
        assertEquals("net.cylalix.app.eyu", badges.get(1).getStringExtra("badge_count_package_name"));
    }

    @Test
    public void aWorkMessageIsNotifiedAndEachNotificationOpensItsOwnMessage() throws Exception {
        onTop("com.android.launcher.Launcher");
        arrive("明天的课调到下午");
        TIMCustomElem work = new TIMCustomElem();
        // The work payload, type 91 with a work id and title, sits in the same envelope as the
        // other work messages; its title becomes the notification title.
        String param = new JSONObject().put("type", 91).put("workid", "w1").put("title", "数学练习").toString();
        work.setData(new JSONObject().put("userAction", 9998).put("actionParam", param).toString().getBytes("UTF-8"));
        TIMMessage message = new TIMMessage();
        message.addElement(work);
        // Delivered from the studentwork account, so one chat notification and one work
        // notification are expected.
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "studentwork", "studentwork", message);
        idle();
        assertEquals(2, notifications().size());
        for (Notification n : notifications()) {
            String data = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("data");
            boolean isWork = "数学练习".equals(n.extras.getString(Notification.EXTRA_TITLE));
            // Each notification's tap intent carries a "data" extra naming its own conversation:
            // studentwork for the work message, PEER for the chat; the title tells the two apart.
            assertTrue(data, data.contains(isWork ? "studentwork" : PEER));
        }
    }

    /**
     * Builds a resolve entry for a component in the launcher package with the given class name.
     */
    private static ResolveInfo launcher(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.launcher";
        info.activityInfo.name = name;
        return info;
    }

    @Test
    public void mentionInAGroupOpensTheGroup() throws Exception {
        onTop("com.android.launcher.Launcher");
        // Creates group @TGS#g1 with its name, listing PEER and ME among its ids.
        IMServer.addGroup("@TGS#g1", "三年级二班群", PEER, PEER, ME);
        // The static flag is set for this test and cleared at its end, so later tests start with
        // it false.
        EyuApplication.im_login_success = true;
        // The mention arrives as a one-to-one text from the groupalt account, whose body is JSON
        // with the group id, group name, sender name and content. The notification title is the
        // group name, and its text joins a mention prefix, the sender name and the content.
        arrive(TIMConversationType.C2C, "groupalt",
                "{\"groupId\":\"@TGS#g1\",\"groupName\":\"三年级二班群\",\"fromName\":\"周老师\",\"messageContent\":\"请查收\"}");
        Notification n = notifications().get(0);
        assertEquals("三年级二班群", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("[有人@你]周老师:请查收", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        final PushRedirectActivity redirect = Robolectric.buildActivity(PushRedirectActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        waitFor(new Callable<Boolean>() {   // the group is looked up on a thread of its own
            public Boolean call() {
                return shadowOf(redirect).peekNextStartedActivity() != null;
            }
        });
        Intent chat = shadowOf(redirect).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("@TGS#g1", chat.getStringExtra("identify"));
        // The group chat is opened by group id and named after the group.
        assertEquals("三年级二班群", chat.getStringExtra("name"));
        EyuApplication.im_login_success = false;
    }

    @Test
    public void discussionNotifiesOnlyWhenOpenAndNotMuted() {
        onTop("com.android.launcher.Launcher");
        ClassMessageBean discussion = new ClassMessageBean();
        discussion.discussionId = "@TGS#d1";
        discussion.publishId = "99999";   // neither the user nor the sender published it
        // A discussion record saved without isOpenDiscussion set; a message in its group raises no
        // notification.
        DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao().insertOrReplace(discussion);
        arrive(TIMConversationType.Group, "@TGS#d1", "我的发言");
        assertEquals(0, notifications().size());

        // Setting isOpenDiscussion to "1" and saving again lets the next message notify.
        discussion.isOpenDiscussion = "1";
        DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao().insertOrReplace(discussion);
        arrive(TIMConversationType.Group, "@TGS#d1", "我的发言");
        assertEquals(1, notifications().size());

        // disturb "1" mutes the discussion, so the count stays at 1 (earlier notifications are
        // still counted).
        discussion.disturb = "1";
        DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao().insertOrReplace(discussion);
        arrive(TIMConversationType.Group, "@TGS#d1", "我的发言");
        assertEquals(1, notifications().size());
    }

    @Test
    public void messageInTheForegroundIsNotNotified() {
        // MainActivity is in the app's package, so the app counts as in the foreground and nothing
        // is notified.
        onTop("net.cylalix.app.eyu.ui.MainActivity");
        arrive("在吗");
        assertEquals(0, notifications().size());
    }

    @Test
    public void onTheLoginScreenTheMessageIsNotified() {
        // The login screen is also in the app's package, yet a message still raises a
        // notification.
        onTop("net.cylalix.app.eyu.ui.LoginNewActivity");
        arrive("在吗");
        assertEquals(1, notifications().size());
    }

    @Test
    public void mutedConversationIsNotNotified() {
        onTop("com.android.launcher.Launcher");
        // A MessageDisturb row with disturb true for PEER mutes that conversation.
        MessageDisturb muted = new MessageDisturb();
        muted.setIdentifier(PEER);
        muted.setDisturb(true);
        DbManager.getDaoSession(EyuApplication.I).getMessageDisturbDao().insertOrReplace(muted);
        arrive("在吗");
        assertEquals(0, notifications().size());
    }

    @Test
    public void ownMessageIsNotNotified() {
        onTop("com.android.launcher.Launcher");
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("我发的");
        message.addElement(elem);
        // The sender is ME, so this is the user's own message and raises no notification.
        TIMManager.getInstance().deliver(TIMConversationType.C2C, PEER, ME, message);
        idle();
        assertEquals(0, notifications().size());
    }
}
