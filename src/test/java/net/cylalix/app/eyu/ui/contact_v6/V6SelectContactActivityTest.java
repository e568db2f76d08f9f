/*
 * Tests the person chooser in two modes. Starting a group chat, people and whole departments are
 * picked, and OK creates an IM group and opens its chat. Adding members, people already in the
 * group are locked, and the picks are handed back as a result. open starts the chooser through its
 * entry method and waits for its list. openDepartment walks into a department. The last test
 * leaves a department page at once and checks that the chooser survives.
 */
package net.cylalix.app.eyu.ui.contact_v6;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.imsdk.IMServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.tim.timApp.ui.GroupChatActivity;
import net.cylalix.app.eyu.tim.timApp.ui.GroupChatSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing people: a group chat of the picked, or the picked handed back to add to a group. */
public class V6SelectContactActivityTest extends ContactsTestBase {

    /**
     * Without a locked list the chooser is started plainly, and with one it is started for a
     * result. Either way the started intent builds the chooser, which is ready once three names
     * show.
     */
    private V6SelectContactActivity open(Activity starter, int type, ArrayList<Contact> locked) throws Exception {
        if (locked == null) {
            V6SelectContactActivity.enterIn(starter, type);
        } else {
            V6SelectContactActivity.enterInForResult(starter, type, locked);
        }
        Intent intent = shadowOf(starter).getNextStartedActivity();
        final V6SelectContactActivity chooser = Robolectric.buildActivity(V6SelectContactActivity.class, intent).setup().get();
        waitFor(() -> contactNames(page(chooser)).size() == 3);
        return chooser;
    }

    /**
     * The fragment pages of the chooser are shown inside this container.
     */
    private static View page(V6SelectContactActivity chooser) {
        return chooser.findViewById(R.id.container);
    }

    /** Opens the department of the organisation's top level (through 部门). */
    private void openDepartment(final V6SelectContactActivity chooser, String row) throws Exception {
        // 部门 opens the top level of the organisation.
        tapName(page(chooser).findViewById(R.id.recycler), "部门");
        waitFor(() -> find(deptList(page(chooser)), row) != null);
        tapName(deptList(page(chooser)), row);
        // The department is open once the header shows the row's first three characters and its
        // list has rows; for "数学组(1)" that is "数学组".
        waitFor(() -> texts(page(chooser), R.id.tv).contains(row.substring(0, 3)) && deptList(page(chooser)).getCount() > 0);
    }

    @Test
    public void thePickedStartAGroupChat() throws Exception {
        Activity main = Robolectric.buildActivity(net.cylalix.app.eyu.ui.MainActivity.class).setup().get();
        final V6SelectContactActivity chooser = open(main, V6SelectContactActivity.FROM_GROUP_CHAT, null);
        assertEquals("发起群聊", texts(chooser.getWindow().getDecorView(), R.id.tv_title).get(0));
        // The bottom strip stays hidden while nothing is picked.
        assertEquals(View.GONE, chooser.findViewById(R.id.ll_bottom).getVisibility());

        tapName(page(chooser).findViewById(R.id.recycler), "张老师");
        tapName(page(chooser).findViewById(R.id.recycler), "赵校长");
        // The chosen strip lists the picks in the order they were tapped.
        assertEquals(Arrays.asList("张老师", "赵校长"), texts(chooser.findViewById(R.id.tv_count), R.id.text_name));
        // a tap on the chosen strip unpicks
        tapName(chooser.findViewById(R.id.tv_count), "赵校长");
        assertEquals(Arrays.asList("张老师"), texts(chooser.findViewById(R.id.tv_count), R.id.text_name));
        openDepartment(chooser, "数学组(1)");
        tapName(deptList(page(chooser)), "陈老师");
        // A person picked inside a department joins the same strip as those picked on the first
        // page.
        assertEquals(Arrays.asList("张老师", "陈老师"), texts(chooser.findViewById(R.id.tv_count), R.id.text_name));
        // back up: 语文组 as a whole, which holds the user and 张老师 again
        chooser.onBackPressed();
        waitFor(() -> find(deptList(page(chooser)), "语文组(2)") != null);
        // The row's check box is two parents up from its name text; tapping it picks the
        // department as a whole.
        click(((View) find(deptList(page(chooser)), "语文组(2)").getParent().getParent()).findViewById(R.id.ll));
        // A whole department shows as one entry under its own name.
        assertEquals(Arrays.asList("张老师", "陈老师", "语文组"), texts(chooser.findViewById(R.id.tv_count), R.id.text_name));

        click(chooser.findViewById(R.id.tv_ok));
        waitFor(chooser::isFinishing);
        Intent chat = shadowOf(chooser).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        String groupId = chat.getStringExtra("identify");
        // The group name joins the members' names with 、, the user first.
        assertEquals("王老师、张老师、陈老师", IMServer.groupName(groupId));
        // 语文组 holds the user and 张老师 again, yet each person is in the group only once: three
        // members in all.
        assertEquals(Arrays.asList(TEACHER, "33010010006", "33010010007"), IMServer.members(groupId));
    }

    @Test
    public void membersAreLockedAndAWholeDepartmentIsHandedBack() throws Exception {
        // The settings activity is only built, not set up, since it serves only as the starter.
        Activity settings = Robolectric.buildActivity(GroupChatSettingActivity.class,
                new Intent().putExtra("groupId", GROUP).putExtra("groupName", "三年级一班")).get();
        Contact member = new Contact();
        member.setPersonId("10006");
        final V6SelectContactActivity chooser = open(settings, V6SelectContactActivity.FROM_ADD_MEMBER,
                new ArrayList<>(Arrays.asList(member)));
        assertEquals("添加成员", texts(chooser.getWindow().getDecorView(), R.id.tv_title).get(0));
        // nothing picked: OK leaves the screen open
        click(chooser.findViewById(R.id.tv_ok));
        // OK does nothing while nothing is picked.
        assertFalse(chooser.isFinishing());
        // 张老师 is in the group already: a tap doesn't pick him
        tapName(page(chooser).findViewById(R.id.recycler), "张老师");
        // The strip stays hidden, so the tap on the locked person picked nothing.
        assertEquals(View.GONE, chooser.findViewById(R.id.ll_bottom).getVisibility());

        // 校长室 as a whole (its check box), then OK: its people are fetched and handed back
        tapName(page(chooser).findViewById(R.id.recycler), "部门");
        waitFor(() -> find(deptList(page(chooser)), "校长室(1)") != null);
        View row = find(deptList(page(chooser)), "校长室(1)");
        // The department's check box, reached as in the test above.
        click(((View) row.getParent().getParent()).findViewById(R.id.ll));
        assertEquals(Arrays.asList("校长室"), texts(chooser.findViewById(R.id.tv_count), R.id.text_name));
        click(chooser.findViewById(R.id.tv_ok));
        waitFor(chooser::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        @SuppressWarnings("unchecked")
        List<Contact> picked = (List<Contact>) shadowOf(chooser).getResultIntent().getSerializableExtra("data");
        // On OK the department's people are fetched, and its single person, 赵校长, is returned in
        // place of the department entry.
        assertEquals(1, picked.size());
        assertEquals("赵校长", picked.get(0).getName());
    }

    @Test
    public void leavingADepartmentBeforeItsStoredCopyIsReadKeepsTheChooserOpen() throws Exception {
        Activity main = Robolectric.buildActivity(net.cylalix.app.eyu.ui.MainActivity.class).setup().get();
        final V6SelectContactActivity chooser = open(main, V6SelectContactActivity.FROM_GROUP_CHAT, null);
        // 部门 opened and left at once: its stored copy is read only after the page is gone
        View recycler = page(chooser).findViewById(R.id.recycler);
        layout(recycler);
        View row = find(recycler, "部门");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        // A plain click, not tapName, so that the page change can be run by hand below.
        row.performClick();
        // Adds the department page at once, so the back press below removes that page and not the
        // first one.
        chooser.getSupportFragmentManager().executePendingTransactions();
        chooser.onBackPressed();
        // The page is removed before its stored copy has been read, so that read finishes after
        // the page is gone.
        chooser.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> contactNames(page(chooser)).size() == 3);
        // The first page shows its three names again, and the chooser must still be open.
        assertFalse(chooser.isFinishing());
    }
}
