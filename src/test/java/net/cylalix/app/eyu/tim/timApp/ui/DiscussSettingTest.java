/*
 * Tests the settings screens of a discussion chat, for the discussion's publisher and for a
 * member. Each test first calls imLogIn, which logs in to the app and the IM over a freshly reset
 * database and IMServer loaded from data/school.json, and imLogOut ends the IM login after each
 * test. settingsFromChat opens ChatActivity for one discussion and returns the intent its title
 * bar starts, which the test builds into IssuerDiscussSettingActivity or
 * OtherDiscussSettingActivity. Assertions then read the screen, the server's discussion record
 * through discussion(), and IMServer's receive options and member lists. The chat and
 * chatController fields keep the last chat opened, so later steps can resume it or check that it
 * finished.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.IMSig;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.timApp.adapters.MsgListAdapter;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A discussion's settings as its chat opens them: the publisher's (teacher1) and a member's (student1). */
public class DiscussSettingTest extends LoggedInTestBase {

    /**
     * The app login must come first, because the IM account is built from user.getPersonid():
     * person id 10001 gives 33010010001, the account later checked in IMServer.receiveOpt and as
     * the collector of saved groups.
     */
    private void imLogIn(String account) throws Exception {
        logIn(account, "123456");
        // The local database and IMServer are reset before the school data loads, so no
        // discussion, member or message from an earlier test remains.
        DbManager.resert();
        IMServer.reset();
        IMServer.load(Paths.get("data/school.json"));
        MessageEvent.getInstance().init(new TIMUserConfig());
        String me = "330100" + user.getPersonid();
        TIMManager.getInstance().login(me, IMSig.sign(me), null);
        // The login passes no callback, so the success flag the app reads is set here directly;
        // idle() then runs the work the login posted to the main looper.
        EyuApplication.im_login_success = true;
        idle();
    }

    /**
     * Runs after every test, a failing one included, so the next test starts logged out of the IM
     * with the flag cleared.
     */
    @After
    public void imLogOut() {
        EyuApplication.im_login_success = false;
        TIMManager.getInstance().logout(null);
        idle();
    }

    /** The discussion's chat as the class feed opens it, and the settings its title bar opens. */
    /** The chat that settingsFromChat opened. */
    private ChatActivity chat;
    private ActivityController<ChatActivity> chatController;

    /**
     * Needs imLogIn first. Loading the discussion list fills the local database asynchronously, so
     * the row is polled for and then passed to the chat as the "discussion" extra.
     */
    private Intent settingsFromChat(final String discussionId) throws Exception {
        ClassMessageBean.loadDiscussionList();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ClassMessageBean.getClassMessageBeanById(discussionId, DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao()) != null;
            }
        });
        ClassMessageBean bean = ClassMessageBean.getClassMessageBeanById(discussionId, DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao());
        // The chat's name extra is left empty, so the title checked below can only come from the
        // bean's subject.
        Intent intent = new Intent(EyuApplication.I, ChatActivity.class).putExtra("identify", discussionId)
                .putExtra("name", "").putExtra("type", TIMConversationType.Group.name()).putExtra("discussion", bean);
        chatController = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chat = chatController.get();
        assertEquals(bean.subject, ((TextView) chat.findViewById(R.id.title)).getText().toString());
        // The title bar's right text starts the settings; getNextStartedActivity hands back that
        // intent without starting it, so each caller builds the settings activity itself.
        click(chat.findViewById(R.id.rightText));
        return shadowOf(chat).getNextStartedActivity();
    }

    /**
     * Reads the discussion's record from the server's data, giving null once it is removed;
     * anEndedDiscussionCannotBePausedNorGivenAPastEnd edits the returned object before the screens
     * load it.
     */
    private JsonObject discussion(String id) {
        return server.data().find("discussions", "discussionId", id);
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast fails; its message is checked before
     * its positive button is tapped.
     */
    private static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void thePublisherChangesHisDiscussion() throws Exception {
        imLogIn("teacher1");
        Intent intent = settingsFromChat("d1");
        // The publisher's chat opens IssuerDiscussSettingActivity, and the id travels under
        // "identity" here, not "identify" as in the chat's intent.
        assertEquals(IssuerDiscussSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("d1", intent.getStringExtra("identity"));
        final IssuerDiscussSettingActivity s = Robolectric.buildActivity(IssuerDiscussSettingActivity.class, intent).setup().get();
        // Members load asynchronously; the grid reaching 4 items matches the member count text
        // checked next.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((GridView) s.findViewById(R.id.gridview)).getAdapter().getCount() == 4;
            }
        });
        assertEquals("共4人", ((TextView) s.findViewById(R.id.number)).getText().toString());
        assertEquals("2人已发言", ((TextView) s.findViewById(R.id.speak_num)).getText().toString());
        assertEquals("不限时", ((TextView) s.findViewById(R.id.end_time)).getText().toString());

        // open → closed (the row the ViewBinding now wires)
        assertTrue(s.findViewById(R.id.open_discuss_image).isSelected());
        click(s.findViewById(R.id.open_discuss_linear));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !s.findViewById(R.id.open_discuss_image).isSelected();
            }
        });
        // Closing the discussion stores isOpenDiscussion as "0" on the server's record.
        assertEquals("0", discussion("d1").get("isOpenDiscussion").getAsString());

        // an end time tomorrow at 10:30
        click(s.findViewById(R.id.end_time_linear));
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        // A day ahead keeps the chosen end in the future, which the screen requires; a past date
        // is refused in anEndedDiscussionCannotBePausedNorGivenAPastEnd.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) picker.findViewById(R.id.picker_date)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.findViewById(R.id.picker_time)).setCurrentHour(10);
        ((TimePicker) picker.findViewById(R.id.picker_time)).setCurrentMinute(30);
        click(picker.findViewById(R.id.picker_ok));
        // The shown end is the date as yyyy-MM-dd followed by the chosen 10:30, and the server
        // keeps that minute as epoch milliseconds in the default time zone, which parsing the same
        // text recomputes.
        final String end = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 10:30";
        waitForText(s, R.id.end_time, end);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(end).getTime(), discussion("d1").get("scheduledEndTime").getAsLong());

        // muted in the IM; saved to my groups
        click(s.findViewById(R.id.message_not_disturb_linear));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return IMServer.receiveOpt("d1", "33010010001") == TIMGroupReceiveMessageOpt.ReceiveNotNotify;
            }
        });
        click(s.findViewById(R.id.save_contact));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A saved group is a group_collects row keyed by the chat group id and the
                // collector's person id, 10001 for teacher1.
                return server.data().find("group_collects", "chatGroupId", "d1", "collectorPersonId", "10001") != null;
            }
        });

        // pause: asked first; the page closes
        click(s.findViewById(R.id.pause_discuss_linear));
        confirm("确定暂停讨论？");
        // Confirming the pause finishes the screen, and the record's isPause becomes "1".
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return s.isFinishing();
            }
        });
        assertEquals("1", discussion("d1").get("isPause").getAsString());
    }

    /**
     * Scans the feed adapter's data for the discussion's bean, skipping rows of other types; null
     * means the discussion is not listed.
     */
    private static ClassMessageBean feedRow(RecyclerView feed, String id) {
        for (Object row : ((MsgListAdapter) feed.getAdapter()).getData()) {
            if (row instanceof ClassMessageBean && id.equals(((ClassMessageBean) row).discussionId)) {
                return (ClassMessageBean) row;
            }
        }
        return null;
    }

    @Test
    public void theFeedCountsTheUnreadMessagesUntilTheChatOpensAndShowsTheMuteWhichTheSettingsLift() throws Exception {
        imLogIn("teacher1");   // d1 holds a message of student1 (data/school.json)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_class));
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The feed row must exist and count the one unread message before the chat opens; opening
        // it in settingsFromChat then brings the count to 0.
        waitFor(() -> feedRow(feed, "d1") != null && feedRow(feed, "d1").unreadCount == 1);
        Intent intent = settingsFromChat("d1");
        waitFor(() -> feedRow(feed, "d1").unreadCount == 0);
        click(Robolectric.buildActivity(IssuerDiscussSettingActivity.class, intent).setup().get().findViewById(R.id.message_not_disturb_linear));
        waitFor(() -> IMServer.receiveOpt("d1", "33010010001") == TIMGroupReceiveMessageOpt.ReceiveNotNotify);
        // The feed is checked only after the chat is paused and resumed; the muted discussion's
        // bean then carries disturb "1".
        chatController.pause().resume();   // back in the chat
        waitFor(() -> "1".equals(feedRow(feed, "d1").disturb));

        // the settings opened again show the mute, and lift it
        click(chat.findViewById(R.id.rightText));
        // A second settings screen, built from the chat's next started intent, must read the
        // stored mute and show its checkmark from the start.
        IssuerDiscussSettingActivity again = Robolectric.buildActivity(IssuerDiscussSettingActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        assertTrue(again.findViewById(R.id.not_disturb_img).isSelected());
        click(again.findViewById(R.id.message_not_disturb_linear));
        waitFor(() -> IMServer.receiveOpt("d1", "33010010001") == TIMGroupReceiveMessageOpt.ReceiveAndNotify);
    }

    @Test
    public void thePublisherDismissesHisDiscussion() throws Exception {
        imLogIn("teacher1");
        final IssuerDiscussSettingActivity s = Robolectric.buildActivity(IssuerDiscussSettingActivity.class, settingsFromChat("d2")).setup().get();
        // On the publisher's screen this button dismisses the discussion, after the confirmation
        // below.
        click(s.findViewById(R.id.btn));
        confirm("确定解散讨论组？");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return s.isFinishing();
            }
        });
        // Dismissing removes the server's record and the IM group, for which IMServer.members
        // returns null.
        assertNull(discussion("d2"));
        assertNull(IMServer.members("d2"));
        assertTrue(chat.isFinishing());   // the dismissed discussion's chat closes too
    }

    @Test
    public void anEndedDiscussionCannotBePausedNorGivenAPastEnd() throws Exception {
        // The end is set one minute in the past, as milliseconds in a string, before any screen
        // loads the discussion, so it counts as ended.
        discussion("d1").addProperty("scheduledEndTime", String.valueOf(System.currentTimeMillis() - 60000));
        imLogIn("teacher1");
        final IssuerDiscussSettingActivity s = Robolectric.buildActivity(IssuerDiscussSettingActivity.class, settingsFromChat("d1")).setup().get();
        click(s.findViewById(R.id.pause_discuss_linear));
        waitForToast("讨论已过期，如需重新打开，请调整讨论结束时间");
        // No isPause property is added, so the refused pause never reached the server.
        assertFalse(discussion("d1").has("isPause"));

        click(s.findViewById(R.id.end_time_linear));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.picker_date)).updateDate(2020, 0, 1);
        click(picker.findViewById(R.id.picker_ok));
        waitForToast("结束时间须晚于当前时间");
    }

    /** A tap on the mute row, then the checkmark and the IM's receive option it gives. */
    private void toggleMute(Activity s, String member, boolean muted) throws Exception {
        // Works on either settings screen, as both use the same row and image ids; member is the
        // IM account whose receive option in d1 is checked.
        click(s.findViewById(R.id.message_not_disturb_linear));
        // The checkmark is polled, then the receive option is asserted at once, so the IM change
        // must already be stored when the checkmark moves.
        waitFor(() -> s.findViewById(R.id.not_disturb_img).isSelected() == muted);
        assertEquals(muted ? TIMGroupReceiveMessageOpt.ReceiveNotNotify : TIMGroupReceiveMessageOpt.ReceiveAndNotify,
                IMServer.receiveOpt("d1", member));
    }

    @Test
    public void thePublisherLiftsHisMuteInTheSameSettings() throws Exception {
        imLogIn("teacher1");
        IssuerDiscussSettingActivity s = Robolectric.buildActivity(IssuerDiscussSettingActivity.class, settingsFromChat("d1")).setup().get();
        // Mute then unmute within one screen, so the checkmark must follow each change rather than
        // only the state it loaded with.
        toggleMute(s, "33010010001", true);
        toggleMute(s, "33010010001", false);
    }

    @Test
    public void aMemberLiftsHisMuteInTheSameSettings() throws Exception {
        imLogIn("student1");
        OtherDiscussSettingActivity s = Robolectric.buildActivity(OtherDiscussSettingActivity.class, settingsFromChat("d1")).setup().get();
        // 33010010002 is student1's IM account, built from person id 10002.
        toggleMute(s, "33010010002", true);
        toggleMute(s, "33010010002", false);
    }

    @Test
    public void aMemberMutesAndQuits() throws Exception {
        imLogIn("student1");
        Robolectric.buildActivity(MainActivity.class).setup();   // the main screen, listening to the IM
        Intent intent = settingsFromChat("d1");
        // A member's chat opens OtherDiscussSettingActivity rather than the publisher's screen.
        assertEquals(OtherDiscussSettingActivity.class.getName(), intent.getComponent().getClassName());
        final OtherDiscussSettingActivity s = Robolectric.buildActivity(OtherDiscussSettingActivity.class, intent).setup().get();
        assertEquals("共4人", ((TextView) s.findViewById(R.id.number)).getText().toString());
        assertEquals("开放式", ((TextView) s.findViewById(R.id.discuss_type)).getText().toString());
        assertEquals("进行中", ((TextView) s.findViewById(R.id.pause_discuss_tv)).getText().toString());
        click(s.findViewById(R.id.message_not_disturb_linear));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return IMServer.receiveOpt("d1", "33010010002") == TIMGroupReceiveMessageOpt.ReceiveNotNotify;
            }
        });

        // On a member's screen this button quits the discussion, after the confirmation below.
        click(s.findViewById(R.id.btn));
        confirm("确定退出该讨论组？");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !IMServer.members("d1").contains("33010010002");
            }
        });
        // Matching the quoted "10002" keeps the check from hitting 10002 inside a longer id.
        assertFalse(discussion("d1").getAsJsonArray("members").toString().contains("\"10002\""));
        // the IM's tip reloads the discussions: d1 goes, and its settings and chat close
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return s.isFinishing() && chat.isFinishing();
            }
        });
        // The local row for d1 goes as well once the discussions reload.
        assertNull(ClassMessageBean.getClassMessageBeanById("d1", DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao()));
        // no longer a member: the IM refuses the mute
        click(s.findViewById(R.id.message_not_disturb_linear));
        waitForToast("设置免打扰失败，请稍后重试");
    }
}
