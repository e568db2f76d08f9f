/*
 * Tests GroupChatSettingActivity for GroupChatTest.GROUP, with teacher1 logged in to the app and,
 * as GroupChatTest.TEACHER, to the IM. Before each test imLogIn resets the local database and
 * IMServer, loads data/school.json and clears the group's stored messages; imLogOut ends the IM
 * login. open builds the settings screen and waits for its member count, and tests then act
 * through taps or by calling onActivityResult directly with what an edit screen would return.
 * Static helpers find the group's row in the message list, check its mute mark and unread dot, and
 * read the latest dialog's text.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.IMSig;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;

import java.nio.file.Paths;
import java.util.Collections;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.timApp.model.AddressListBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.GroupTipMessage;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;
import net.cylalix.app.eyu.tim.timApp.model.MessageFactory;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.widget.TitleActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group chat settings (teacher1, the group's owner, logged in to the IM). */
public class GroupChatSettingTest extends LoggedInTestBase {
    /**
     * Shared with GroupChatTest, so both work on the same group of the school data.
     */
    static final String GROUP = GroupChatTest.GROUP;

    @Before
    public void imLogIn() throws Exception {
        logIn("teacher1", "123456");   // with the per-user addresses (the member cards)
        DbManager.resert();
        IMServer.reset();
        IMServer.load(Paths.get("data/school.json"));
        MessageEvent.getInstance().init(new TIMUserConfig());
        // Logs in with the fixed IM account from GroupChatTest rather than one built from a person
        // id.
        TIMManager.getInstance().login(GroupChatTest.TEACHER, IMSig.sign(GroupChatTest.TEACHER), null);
        IMServer.clear(TIMConversationType.Group, GROUP);   // the tests' own messages only
        EyuApplication.im_login_success = true;
        idle();
    }

    @After
    public void imLogOut() {
        EyuApplication.im_login_success = false;
        TIMManager.getInstance().logout(null);
        idle();
    }

    /**
     * The member count text fills asynchronously; waiting until it is non-empty means the group's
     * info has arrived before a test reads the screen.
     */
    GroupChatSettingActivity open() throws Exception {
        Intent intent = new Intent(EyuApplication.I, GroupChatSettingActivity.class)
                .putExtra("groupName", "三年级一班").putExtra("groupId", GROUP);
        final GroupChatSettingActivity s = Robolectric.buildActivity(GroupChatSettingActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) s.findViewById(R.id.tv_number)).getText().length() > 0);
        return s;
    }

    /**
     * Taps the latest dialog's positive button without checking its message; the dialog must be an
     * AlertDialog.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void settingsShowTheGroupSaveAndDropItAndQuit() throws Exception {
        final GroupChatSettingActivity s = open();
        assertEquals("共2人", ((TextView) s.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("三年级一班", ((TextView) s.findViewById(R.id.group_name)).getText().toString());
        waitForText(s, R.id.announcement, "本周五下午三点开家长会");

        // save to my groups: kept here and at the server; again: dropped from both
        click(s.findViewById(R.id.save_contact));
        // One tap gives exactly one group_collects row and a second tap removes it, so the
        // server's count goes 1 then 0 alongside the checkmark.
        waitFor(() -> s.findViewById(R.id.save_contact_img).isSelected() && data("group_collects").size() == 1);
        assertTrue(AddressListBean.isCollection(GROUP));
        assertEquals(GROUP, data("group_collects").get(0).getAsJsonObject().get("chatGroupId").getAsString());
        click(s.findViewById(R.id.save_contact));
        waitFor(() -> !s.findViewById(R.id.save_contact_img).isSelected() && data("group_collects").size() == 0);
        assertFalse(AddressListBean.isCollection(GROUP));

        // quit (after confirming): no longer a member, the group is told with a tip
        click(s.findViewById(R.id.exit));
        confirm();
        waitForToast("退出群聊成功");
        assertFalse(IMServer.members(GROUP).contains(GroupChatTest.TEACHER));
        // The group was cleared in imLogIn and the saves sent no message, so the quit tip is
        // expected first in the store.
        GroupTipMessage tip = (GroupTipMessage) MessageFactory.getMessage(
                IMServer.messages(TIMConversationType.Group, GROUP).get(0));
        assertEquals("您退出了群聊", tip.getSummary());
    }

    @Test
    public void theOwnerRenamesAndOthersMayNotChangeTheNotice() throws Exception {
        GroupChatSettingActivity s = open();
        waitForText(s, R.id.announcement, "本周五下午三点开家长会");
        // Type 1 in the returned data is a rename; the new name must reach both the screen and the
        // IM group.
        s.onActivityResult(UpdateGroupNotificationOrNameActivity.REQUEST_CODE, android.app.Activity.RESULT_OK,
                new Intent().putExtra("type", 1).putExtra("data", "三年级一班家长群"));
        waitForText(s, R.id.group_name, "三年级一班家长群");
        assertEquals("三年级一班家长群", IMServer.groupName(GROUP));

        // student1 is not the owner
        IMServer.addGroup("@TGS#STUDENTS", "学习小组", "33010010002", "33010010002", GroupChatTest.TEACHER);
        Intent intent = new Intent(EyuApplication.I, GroupChatSettingActivity.class)
                .putExtra("groupName", "学习小组").putExtra("groupId", "@TGS#STUDENTS");
        final GroupChatSettingActivity other = Robolectric.buildActivity(GroupChatSettingActivity.class, intent).setup().get();
        // The tap waits until ownArray[1] is set, so the owner is known when the notice row is
        // tapped.
        waitFor(() -> other.ownArray[1] != null);
        click(other.findViewById(R.id.group_announcement));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A member who is not the owner gets a dialog instead of the edit screen.
        assertEquals("只有群主李小明可以修改群公告", shownMessage());
    }

    @Test
    public void renameAndNoticeReachTheOpenChatAndMutingStopsNotifications() throws Exception {
        Intent open = new Intent(EyuApplication.I, GroupChatActivity.class).putExtra("identify", GROUP).putExtra("name", "三年级一班");
        // The chat is opened first, so the rename and the notice made in the settings must reach a
        // chat that is already showing.
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        final ListView list = (ListView) chat.findViewById(R.id.list);
        GroupChatSettingActivity s = open();
        s.onActivityResult(UpdateGroupNotificationOrNameActivity.REQUEST_CODE, android.app.Activity.RESULT_OK,
                new Intent().putExtra("type", 1).putExtra("data", "三年级一班家长群"));
        waitFor(() -> "三年级一班家长群".equals(((TitleActionBar) chat.findViewById(R.id.chat_title)).getTitleView().getText().toString()));
        // Type 2 is a notice change; even with notify false the open chat shows the change as its
        // last message.
        s.onActivityResult(UpdateGroupNotificationOrNameActivity.REQUEST_CODE, android.app.Activity.RESULT_OK,
                new Intent().putExtra("type", 2).putExtra("data", "下周一交作业").putExtra("notify", false));
        waitFor(() -> "您修改了群公告".equals(((Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getSummary()));

        click(s.findViewById(R.id.message_not_disturb));
        // The mute is stored locally at once and is checked without waiting, while the chat
        // title's right-hand drawable, index 2 of getCompoundDrawables, shows it later.
        assertTrue(MessageDisturb.isDisturb(null, GROUP));
        waitFor(() -> ((TitleActionBar) chat.findViewById(R.id.chat_title)).getTitleView().getCompoundDrawables()[2] != null);
    }

    /** The group's row in 消息, laid out (null: not listed). */
    static View groupRow(RecyclerView list) {
        // The RecyclerView is measured and laid out by hand at 720 by 2000 pixels, since it has no
        // child views until laid out; rows are matched by the CommonGroupBean in their tag.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getChildAt(i).getTag();
            if (item instanceof CommonGroupBean && GROUP.equals(((CommonGroupBean) item).getGroupId())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean shows(View row, boolean muted) {
        // True only when the row exists and either, muted, shows the mute mark with the grey dot,
        // or, unmuted, hides the mark as GONE and uses the red dot; getCreatedFromResId tells
        // which drawable resource the background came from.
        return row != null && row.findViewById(R.id.conversation_not_disturb).getVisibility() == (muted ? View.VISIBLE : View.GONE)
                && shadowOf(row.findViewById(R.id.conversation_unread).getBackground()).getCreatedFromResId()
                == (muted ? R.drawable.reddot_gray : R.drawable.reddot);
    }

    @Test
    public void aMutedGroupsRowInMessagesShowsTheMarkAndAGreyCount() throws Exception {
        final RecyclerView list = (RecyclerView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recycler);
        // A message from the student gives the group's row an unread count, so its dot is shown.
        IMServer.arrive(TIMConversationType.Group, GROUP, GroupChatTest.STUDENT, GroupChatTest.text("老师好"));
        waitFor(() -> shows(groupRow(list), false));
        GroupChatSettingActivity s = open();
        click(s.findViewById(R.id.message_not_disturb));
        waitFor(() -> shows(groupRow(list), true));
        click(s.findViewById(R.id.message_not_disturb));
        waitFor(() -> shows(groupRow(list), false));
    }

    static String shownMessage() {
        // android.R.id.message is the message view of a platform AlertDialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aJoinTipNamesTheMemberByHisNameCard() {
        // Built without the IM: a Join tip whose member info carries a name card while the user
        // profile carries another name, so the summary must use the card.
        TIMGroupMemberInfo member = new TIMGroupMemberInfo(GroupChatTest.STUDENT);
        member.setNameCard("明明爸爸");
        TIMMessage message = new TIMMessage();
        message.addElement(new TIMGroupTipsElem(TIMGroupTipsType.Join, new TIMUserProfile(GroupChatTest.TEACHER, "王老师"),
                Collections.singletonList(GroupChatTest.STUDENT), Collections.singletonMap(GroupChatTest.STUDENT, member),
                Collections.singletonMap(GroupChatTest.STUDENT, new TIMUserProfile(GroupChatTest.STUDENT, "李小明")),
                Collections.<TIMGroupTipsElemGroupInfo>emptyList()));
        String summary = new GroupTipMessage(message).getSummary();
        assertTrue(summary, summary.contains("明明爸爸"));
    }
}
