/*
 * Robolectric test of a one-to-one chat between the teacher and a student on the IM server loaded
 * from data/school.json. The teacher logs in and MessageCentre fills the conversation rows.
 * ChatActivity then shows the stored message, a newly arrived one and a sent reply. Pausing the
 * screen clears the row's count, and logging in as the student shows the reply on the other side.
 * The activity controller is kept in a field so the @After method can destroy it and log out.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.IMSig;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserConfig;

import java.nio.file.Paths;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.C2CConversationBeanDao;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.timApp.model.TextMessage;
import net.cylalix.app.eyu.tim.timApp.utils.MessageCentre;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** A person's chat: teacher1 in the IM with the message of student1 that data/school.json holds. */
public class ChatActivityTest extends LoggedInTestBase {
    private ActivityController<ChatActivity> controller;

    @After
    public void close() {
        // Runs after each test: the activity is destroyed before logout, and idle then runs
        // whatever those two steps posted to the main looper.
        controller.destroy();
        TIMManager.getInstance().logout(null);
        idle();
    }

    @Test
    public void aPersonsChatShowsItsMessagesSendsTextAndReadsTheConversation() throws Exception {
        // The database and the IM server are reset before the dataset is loaded, so earlier tests
        // leave no messages or rows behind.
        DbManager.resert();
        IMServer.reset();
        IMServer.load(Paths.get("data/school.json"));
        MessageEvent.getInstance().init(new TIMUserConfig());
        TIMManager.getInstance().login(GroupChatTest.TEACHER, IMSig.sign(GroupChatTest.TEACHER), null);
        MessageCentre.start();   // the message tab's rows
        final C2CConversationBeanDao rows = DbManager.getDaoSession(EyuApplication.I).getC2CConversationBeanDao();
        // Before the chat is opened, the student's row must exist with a count of 1, the one
        // stored message.
        waitFor(() -> rows.load(GroupChatTest.STUDENT) != null && rows.load(GroupChatTest.STUDENT).getCount() == 1);

        controller = Robolectric.buildActivity(ChatActivity.class, new Intent(EyuApplication.I, ChatActivity.class)
                .putExtra("identify", GroupChatTest.STUDENT).putExtra("name", "李小明").putExtra("type", "C2C")).setup();
        ChatActivity chat = controller.get();
        final ListView list = (ListView) chat.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("王老师，春游要带午饭吗？", GroupChatTest.lastText(list));
        // A message delivered from the student's side must show up in the open chat, taking the
        // list to two.
        IMServer.arrive(TIMConversationType.C2C, GroupChatTest.STUDENT, GroupChatTest.STUDENT, GroupChatTest.text("在吗"));
        waitFor(() -> list.getAdapter().getCount() == 2);

        ((EditText) chat.findViewById(R.id.input)).setText("要带");
        click(chat.findViewById(R.id.btn_send));
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("要带", GroupChatTest.lastText(list));
        controller.pause();   // left: the row lost its count
        waitFor(() -> rows.load(GroupChatTest.STUDENT).getCount() == 0);

        // Logging in as the student switches sides so the conversation with the teacher can be
        // read; its last message must be the reply just sent.
        TIMManager.getInstance().login(GroupChatTest.STUDENT, IMSig.sign(GroupChatTest.STUDENT), null);
        List<TIMMessage> theirs = IMServer.messages(TIMConversationType.C2C, GroupChatTest.TEACHER);
        assertEquals("要带", new TextMessage(theirs.get(theirs.size() - 1)).getTitle(null));
    }
}
