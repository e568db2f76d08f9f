/*
 * Robolectric tests for the message search screen, with login provided by MessagesTestBase. The
 * first test empties the user's tables and stores a contact, a group she is in and a message that
 * mention the same name. Typing that name must list one section for each kind of result, and
 * clicking each result must open the right screen. A contact click also saves the word in the
 * search history. The second test types a word that matches nothing and expects the empty tip in
 * place of the list.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.Message;
import net.cylalix.app.eyu.db.User;
import net.cylalix.app.eyu.entity.MessageHistoryItem;
import net.cylalix.app.eyu.tim.timApp.ui.GroupChatActivity;
import net.cylalix.app.eyu.tim.timApp.utils.MessagesTestBase;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.contact.MessageHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchForMessageActivityTest extends MessagesTestBase {

    @Test
    public void findsContactsGroupsAndChatsAndKeepsTheWord() throws Exception {
        // Logs in as 50001; the search history key below is built from this user's person id.
        login("50001");
        DaoSession db = EyuApplication.I.getDaoSession();
        // the user's database outlives a test (other tests of this user may have filled it)
        db.getContactDao().deleteAll();
        db.getGroupDao().deleteAll();
        db.getUserDao().deleteAll();
        db.getMessageDao().deleteAll();
        // Each of the three seeded records contains 陈小红: the contact's name, the group member's
        // name, and the message's content and recipient name.
        Contact contact = new Contact();
        contact.setPersonId("50002");
        contact.setName("陈小红");
        db.getContactDao().insert(contact);
        Group group = new Group();
        group.setGroupId("g1");
        group.setGroupName("三年级一班家长群");
        db.getGroupDao().insert(group);
        User member = new User(null, "50002", "陈小红");
        member.setGroupId("g1");
        db.getUserDao().insert(member);
        Message message = new Message();
        message.setContent("陈小红的作业交了");
        message.setToName("陈小红妈妈");
        // GregorianCalendar months start at 0, so month 4 is May. This read time is the one shown
        // later as 2024-05-06 08:30.
        message.setReadTime(new java.util.GregorianCalendar(2024, 4, 6, 8, 30).getTimeInMillis());
        db.getMessageDao().insert(message);

        SearchForMessageActivity activity = Robolectric.buildActivity(SearchForMessageActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search)).setText("陈小红");
        ListView list = (ListView) activity.findViewById(R.id.pinnedListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // 联系人, the contact, 群组, the group she is in, 聊天记录, the chat with her messages
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(3) instanceof Group);
        // The chat row carries the list of matching messages, here the one seeded message.
        assertEquals(1, ((MessageHistoryItem) list.getAdapter().getItem(5)).list.size());

        // Clicking the contact at position 1 opens the user card with her person id.
        shadowOf(list).performItemClick(1);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassUserInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("50002", card.getStringExtra("personId"));
        // The history is read from the object stored under the person id plus _searchHistoryList.
        // Index 0 must hold the word just searched.
        List<?> history = (List<?>) EyuApplication.I.readObject(EyuPreference.I().getPersonId() + "_searchHistoryList");
        assertEquals("陈小红", history.get(0));

        // the group opens the old module's chat, which opens the group's chat
        EyuApplication.im_login_success = true;
        // The IM login flag is set just for this step so that the old chat screen goes on to the
        // group chat. It is cleared again right after, so the static flag does not carry into
        // other tests.
        shadowOf(list).performItemClick(3);
        Intent old = shadowOf(activity).getNextStartedActivity();
        // The old module's ChatActivity is built from the intent the search screen started.
        // Whatever it starts in turn is the group chat screen.
        Intent chat = shadowOf(Robolectric.buildActivity(net.cylalix.app.eyu.ui.message.ChatActivity.class, old).setup().get()).getNextStartedActivity();
        EyuApplication.im_login_success = false;
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("identify"));

        // the chat lists its messages found, each with its time
        shadowOf(list).performItemClick(5);
        MessageHistoryActivity found = Robolectric.buildActivity(MessageHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The found messages list is taken as the second child of the title bar's parent.
        ListView rows = (ListView) ((ViewGroup) found.findViewById(R.id.plain_title_bar).getParent()).getChildAt(1);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("陈小红的作业交了", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The time is shown as year-month-day hour:minute, from the read time seeded above.
        assertEquals("2024-05-06 08:30", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void nothingFoundShowsTheEmptyTip() throws Exception {
        login("50001");
        SearchForMessageActivity activity = Robolectric.buildActivity(SearchForMessageActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search)).setText("不存在的人");
        // With no match the tip is shown and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_null_tip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pinnedListView).getVisibility());
    }
}
