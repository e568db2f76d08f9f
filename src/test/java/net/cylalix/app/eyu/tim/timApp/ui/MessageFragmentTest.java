/*
 * Opens the main screen's message tab against the test IM and server and checks the conversation
 * list it builds. imLogin logs the app in, signs the IM in under the matching IM identifier and
 * deletes every existing conversation; tab then builds MainActivity and finds the fragment. Tests
 * feed messages through TIMManager.deliver or IMServer.arrive and poll with await, because the
 * list refreshes asynchronously. row, view, rows and indexOf read the adapter's data and lay out
 * the recycler so rows can be clicked. The static im_login_success flag set by imLogin matters for
 * deletion: the last test clears it and expects the delete to fail.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.IMSig;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.nio.file.Paths;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.timApp.model.C2CConversationBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.utils.MessagesTestBase;
import net.cylalix.app.eyu.tim.timApp.utils.IMLoginUtils;
import net.cylalix.app.eyu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest extends MessagesTestBase {

    /**
     * App login and IM login both happen before tab(), so the fragment is created with a signed-in
     * IM and no leftover conversations.
     */
    private MessageFragment open(String personId) throws Exception {
        imLogin(personId);
        return tab();
    }

    private void imLogin(String personId) throws Exception {
        login(personId);
        // the IM signed in as the login leaves it, with no conversation left from before
        String me = "330100" + personId;
        IMLoginUtils.initUserConfig();
        TIMManager.getInstance().login(me, IMSig.sign(me), null);
        // Deleting each leftover conversation means the rows and unread counts in a test come only
        // from the messages that test sends.
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            TIMManagerExt.getInstance().deleteConversation(c.getType(), c.getPeer());
        }
        EyuApplication.im_login_success = true;
    }

    private static MessageFragment tab() {
        // setup() runs create, start, resume and the first layout, so the tab fragments exist; the
        // message tab's fragment is tagged with its tab id as a string.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (MessageFragment) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_message));
    }

    /** The row of the conversation with that id (a chat's peer or a group), or null. */
    private static Object row(MessageFragment fragment, String id) {
        // && binds tighter than ||, so a row matches either as a C2C row whose identifier equals
        // id or as a group row whose groupId equals id; notice and service rows never match.
        for (Object row : rows(fragment)) {
            if (row instanceof C2CConversationBean && id.equals(((C2CConversationBean) row).getIdentifier())
                    || row instanceof CommonGroupBean && id.equals(((CommonGroupBean) row).getGroupId())) {
                return row;
            }
        }
        return null;
    }

    /** The row's view, laid out. */
    private static View view(MessageFragment fragment, Object row) {
        RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.recycler);
        // A fixed 720x2000 measure and layout makes the recycler bind view holders; without a
        // layout pass findViewHolderForAdapterPosition finds none. A row missing from the list
        // gives index -1, no holder, and a NullPointerException on itemView.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 2000);
        return recycler.findViewHolderForAdapterPosition(rows(fragment).indexOf(row)).itemView;
    }

    private static TIMMessage text(String s) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
        return message;
    }

    private static List<Object> rows(MessageFragment fragment) {
        RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.recycler);
        // Reads the adapter's data on every call, so polling lambdas see the list as it is after
        // each refresh.
        return ((net.cylalix.app.eyu.tim.timApp.adapters.ConversationAdapter2) recycler.getAdapter()).getData();
    }

    private static int indexOf(List<Object> rows, Class<?> type) {
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            // A NewMessageListBean row counts only with type 1. For rows [service, notices of type
            // 2, notices of type 1], looking up NewMessageListBean gives 2. Rows of other classes
            // never reach the second condition.
            if (type.isInstance(row) && !(row instanceof NewMessageListBean && ((NewMessageListBean) row).type != 1)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theTabListsNoticesServiceAndChatsAndOpensThem() throws Exception {
        final MessageFragment fragment = open("50001");
        // a message from a pupil arrives in the IM
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("老师好，作业收到了吗？");
        message.addElement(text);
        // Arrives as a C2C message from the pupil's IM identifier, so the list should gain one
        // chat row with one unread message.
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "33010050002", "33010050002", message);
        // The chat row and the type-1 notices row can appear at different times, so the await
        // waits for both.
        await(() -> indexOf(rows(fragment), C2CConversationBean.class) >= 0
                && indexOf(rows(fragment), NewMessageListBean.class) >= 0);
        List<Object> rows = rows(fragment);
        C2CConversationBean chat = (C2CConversationBean) rows.get(indexOf(rows, C2CConversationBean.class));
        assertEquals("老师好，作业收到了吗？", chat.getLastMsg());
        assertEquals(1, chat.getCount());
        assertTrue(indexOf(rows, CustomServerBean.class) >= 0);
        NewMessageListBean notices = (NewMessageListBean) rows.get(indexOf(rows, NewMessageListBean.class));
        assertEquals(2, notices.countTemp);

        // the notices row opens the notice centre
        RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.recycler);
        // Laid out at 720x1280, the notices row gets a holder, so its click can be performed.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 1280);
        recycler.findViewHolderForAdapterPosition(rows.indexOf(notices)).itemView.performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(NewNotifyCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void imGroupsAndChatsShowTheirNewestMessageAndThePlatformsAccountsOpenTheirScreens() throws Exception {
        String me = "33010050001";
        String pupil = "33010050002";
        // Reset before loading, so the server holds only the loaded file plus this test's group
        // and messages.
        IMServer.reset();
        IMServer.load(Paths.get("data/school.json"));   // another user's group and work message
        // The IM login comes after the load, and the group and the three messages below are added
        // only after login.
        imLogin("50001");
        IMServer.addGroup("@TGS#G5", "三年级五班", pupil, me, pupil);
        IMServer.arrive(TIMConversationType.Group, "@TGS#G5", pupil, text("明天春游"));
        IMServer.arrive(TIMConversationType.C2C, "studentwork", "studentwork", text("新练习"));
        IMServer.arrive(TIMConversationType.C2C, pupil, pupil, text("老师好"));
        // Draining the main looper before tab() lets the arrivals settle before the fragment first
        // loads.
        idleMainLooper();
        final MessageFragment fragment = tab();
        // Waits until the group row, the work account's row and the pupil's latest text are all in
        // the list.
        await(() -> row(fragment, "@TGS#G5") != null && row(fragment, "studentwork") != null
                && "老师好".equals(((C2CConversationBean) row(fragment, pupil)).getLastMsg()));
        CommonGroupBean group = (CommonGroupBean) row(fragment, "@TGS#G5");
        assertEquals("三年级五班", group.getGroupName());
        assertEquals("明天春游", group.getLastMsg());
        // One unread group message so far; after the second group message below, the count should
        // be 2.
        assertEquals(1, group.getCount());
        assertNull(row(fragment, "@TGS#3A1B2C"));
        assertEquals(1, ((C2CConversationBean) row(fragment, "studentwork")).getCount());
        // The work account's row shows a display name rather than its identifier studentwork.
        assertEquals("作业提醒", ((TextView) view(fragment, row(fragment, "studentwork")).findViewById(R.id.conversation_name)).getText().toString());

        // a person's row keeps the name once it came, through the next refresh
        await(() -> "陈小红".equals(((TextView) view(fragment, row(fragment, pupil)).findViewById(R.id.conversation_name)).getText().toString()));
        IMServer.arrive(TIMConversationType.C2C, pupil, pupil, text("在吗"));
        await(() -> "在吗".equals(((C2CConversationBean) row(fragment, pupil)).getLastMsg()));
        // The name is checked again after the refresh that the new message triggers.
        assertEquals("陈小红", ((TextView) view(fragment, row(fragment, pupil)).findViewById(R.id.conversation_name)).getText().toString());

        // the work account's row opens the work reminders; read there, its count is gone
        view(fragment, row(fragment, "studentwork")).performClick();
        assertEquals(WorkReminderMessageActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // Building the work reminder screen is the step after which the row's count must drop to
        // 0; the test polls for that.
        Robolectric.buildActivity(WorkReminderMessageActivity.class).setup();
        await(() -> ((C2CConversationBean) row(fragment, "studentwork")).getCount() == 0);

        // the group's row opens its chat; a new message in it shows in the row
        view(fragment, row(fragment, "@TGS#G5")).performClick();
        // GroupChatActivity is only recorded as started, never built, so the group stays unread:
        // the earlier message plus the new one give the count of 2 awaited below.
        Intent chat = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("三年级五班", chat.getStringExtra("name"));
        IMServer.arrive(TIMConversationType.Group, "@TGS#G5", pupil, text("记得带水"));
        await(() -> "记得带水".equals(((CommonGroupBean) row(fragment, "@TGS#G5")).getLastMsg())
                && ((CommonGroupBean) row(fragment, "@TGS#G5")).getCount() == 2);
    }

    @Test
    public void deletingAChatRemovesItFromTheImAndTheList() throws Exception {
        final MessageFragment fragment = open("50001");
        TIMMessage message = new TIMMessage();
        // A message with an empty text element is enough to create the chat row.
        message.addElement(new TIMTextElem());
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "33010050002", "33010050002", message);
        await(() -> indexOf(rows(fragment), C2CConversationBean.class) >= 0);
        int pos = indexOf(rows(fragment), C2CConversationBean.class);
        // The chat row's current position is passed with the peer id; the test then waits for the
        // stored row to leave the database and checks that the IM keeps no conversation.
        fragment.getPresenter().delConversation(3, "33010050002", pos);
        await(() -> DbManager.getDaoSession(EyuApplication.I).getC2CConversationBeanDao().load("33010050002") == null);
        assertTrue(TIMManager.getInstance().getConversationList().isEmpty());
    }

    @Test
    public void deletingWithoutImLoginFails() throws Exception {
        final MessageFragment fragment = open("50001");
        // Cleared after the fragment opened and before the delete, so the deletion runs with the
        // flag off.
        EyuApplication.im_login_success = false;
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "33010050002", "33010050002", new TIMMessage());
        await(() -> indexOf(rows(fragment), C2CConversationBean.class) >= 0);
        // The expected outcome is a failure toast, with the stored chat row still present.
        fragment.getPresenter().delConversation(3, "33010050002", 0);
        // Waits until the main looper is idle and a toast has been shown, then checks that toast's
        // text.
        await(() -> shadowOf(android.os.Looper.getMainLooper()).isIdle() && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("删除失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(DbManager.getDaoSession(EyuApplication.I).getC2CConversationBeanDao().load("33010050002") == null);
    }
}
