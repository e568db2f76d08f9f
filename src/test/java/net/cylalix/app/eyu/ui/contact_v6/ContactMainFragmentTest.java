/*
 * Tests the contacts tab of the main screen, and what the main screen's loading stores for the
 * local search and the group detail page. The setup of ContactsTestBase logs teacher1 in at the
 * server and in the IM, with the stored tables emptied. openTab switches to the tab and waits
 * until its list and the stored groups are filled. One test taps the tab's entries and checks the
 * activity each starts. Another checks the stored contacts, groups and messages through the search
 * screen, and the group detail page. The last logs in as a visitor and expects no teacher to be
 * found.
 */
package net.cylalix.app.eyu.ui.contact_v6;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMConversationType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.ContactDao;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;
import net.cylalix.app.eyu.entity.MessageHistoryItem;
import net.cylalix.app.eyu.tim.presentation.presenter.ChatPresenter;
import net.cylalix.app.eyu.tim.timApp.model.TextMessage;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.addressbook.ChatDatailForGroupActivity;
import net.cylalix.app.eyu.ui.addressbook.SearchForMessageActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.contact_v6.organize.V6OrganizeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 通讯录 tab: the school's people, its entries, and what its loading (the main screen's too) gives the local search. */
public class ContactMainFragmentTest extends ContactsTestBase {

    /**
     * Done loading means three names on the tab and one group stored.
     */
    private View openTab(MainActivity main) throws Exception {
        click(main.findViewById(R.id.tab_contact));
        // The tab's fragment is found by the tab id written as a string, its tag.
        final View page = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_contact)).getView();
        waitFor(() -> contactNames(page).size() == 3
                && EyuApplication.I.getDaoSession().getGroupDao().loadAll().size() == 1);
        return page;
    }

    @Test
    public void theTabListsTheSchoolAndOpensItsEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openTab(main);
        // everyone of the school's departments but the user, by pinyin (陈 C, 张 Z, 赵 Z)
        assertEquals(Arrays.asList("陈老师", "张老师", "赵校长"), contactNames(page));

        // A person's row opens that person's card.
        tapName(page.findViewById(R.id.recycler), "张老师");
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassUserInfoActivity.class.getName(), card.getComponent().getClassName());
        // The fixed entries 部门 and 群聊 each open their own screen.
        tapName(page.findViewById(R.id.recycler), "部门");
        assertEquals(V6OrganizeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapName(page.findViewById(R.id.recycler), "群聊");
        assertEquals(net.cylalix.app.eyu.ui.contact.GroupActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The title's second button opens the local search.
        click(page.findViewById(R.id.title_right2));
        assertEquals(SearchForMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMainScreensLoadingFillsTheLocalSearchAndTheGroupPage() throws Exception {
        // The added group contains the user and 33010010002, so that member is in both the data
        // file's group and this one.
        IMServer.addGroup("@TGS#2B", "教研群", TEACHER, TEACHER, "33010010002");   // 李小明 in two groups
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until both IM groups, the one from the data file and the one added above, are
        // stored.
        waitFor(() -> EyuApplication.I.getDaoSession().getGroupDao().loadAll().size() == 2);
        List<Contact> teachers = EyuApplication.I.getDaoSession().getContactDao().queryBuilder()
                .where(ContactDao.Properties.Type.eq("teacher")).list();
        // The table holds four teachers, one more than the tab's three names, since the tab leaves
        // out the user.
        assertEquals(4, teachers.size());
        Group group = EyuApplication.I.getDaoSession().getGroupDao().queryBuilder().where(GroupDao.Properties.GroupId.eq(GROUP)).unique();
        assertEquals(GROUP, group.getGroupId());
        // A group's members are stored as one comma-joined string of person ids.
        assertEquals("10001,10002", group.getMembers());
        assertEquals(1, group.getAdmin());

        SearchForMessageActivity search = Robolectric.buildActivity(SearchForMessageActivity.class).setup().get();
        ListView results = (ListView) search.findViewById(R.id.pinnedListView);
        ((EditText) search.findViewById(R.id.search)).setText("张");
        // The first contact is read at index 1, after the first entry of the results.
        assertEquals("张老师", ((Contact) results.getAdapter().getItem(1)).getName());
        // a member's name finds his groups
        ((EditText) search.findViewById(R.id.search)).setText("李小明");
        // Three entries: the two groups fill indexes 1 and 2, and they are compared as a set, so
        // their order does not matter.
        assertEquals(3, results.getAdapter().getCount());
        assertEquals(new HashSet<>(Arrays.asList("三年级一班", "教研群")), new HashSet<>(Arrays.asList(
                ((Group) results.getAdapter().getItem(1)).getGroupName(), ((Group) results.getAdapter().getItem(2)).getGroupName())));
        // the chat messages received and sent
        IMServer.arrive(TIMConversationType.Group, GROUP, "33010010002", new TextMessage("明天春游吗").getMessage());
        new ChatPresenter(GROUP, TIMConversationType.Group, null).sendMessage(new TextMessage("春游下周").getMessage());
        waitFor(() -> EyuApplication.I.getDaoSession().getMessageDao().count() == 2);
        ((EditText) search.findViewById(R.id.search)).setText("春游");
        // Both messages contain 春游, and the test expects them as one history entry for the group
        // chat.
        MessageHistoryItem chat = (MessageHistoryItem) results.getAdapter().getItem(1);
        assertEquals("三年级一班", chat.name);
        assertEquals(2, chat.list.size());
        ((EditText) search.findViewById(R.id.search)).setText("没有这个人");
        // A text that matches nothing shows the empty tip.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_null_tip).getVisibility());

        // isGroup 1 opens the page of a group chat.
        Intent intent = new Intent(EyuApplication.I, ChatDatailForGroupActivity.class)
                .putExtra("chatId", GROUP).putExtra("chatName", "三年级一班").putExtra("isGroup", 1);
        final ChatDatailForGroupActivity detail = Robolectric.buildActivity(ChatDatailForGroupActivity.class, intent).setup().get();
        // The page is loaded once the member count shows 2人, the group's two stored members.
        waitForText(detail, R.id.member_num, "2人");
        assertEquals("三年级一班", ((TextView) detail.findViewById(R.id.group_name)).getText().toString());
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.group_member)).getChildCount());
        // The photo row is expected to be visible on this page.
        assertTrue(detail.findViewById(R.id.photo_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aVisitorsSearchFindsNoTeachers() throws Exception {
        // The visitor logs in over teacher1's login from the shared setup.
        logIn("visitor1", "123456");   // of the school, but no teacher yet
        Robolectric.buildActivity(MainActivity.class).setup();
        // longer than a teacher's loading takes
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        SearchForMessageActivity search = Robolectric.buildActivity(SearchForMessageActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search)).setText("张");
        // No teacher is found for 张, so the empty tip shows.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_null_tip).getVisibility());
    }
}
