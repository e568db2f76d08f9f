/*
 * Robolectric tests for the detail screen of a frequently used discussion group, run under a
 * session logged in as teacher1. The first test seeds a group created by 10001 and checks the
 * member grid, the often box and the group name. It then follows the add-member button and the
 * rename screen until the new name is in the database. The second test opens a group with no
 * stored data and posts a failed group operation on the event bus. tearDown destroys the
 * controller each test assigns.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.SchoolSession;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;
import net.cylalix.app.eyu.db.User;
import net.cylalix.app.eyu.ui.message.ChangeNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OftenGroupDetailTest {
    private SchoolSession session;
    /**
     * Assigned by each test when it builds the screen; tearDown destroys it.
     */
    private ActivityController<ChatDatailForOftenGroupActivity> controller;

    @Before
    public void setUp() throws Exception {
        session = new SchoolSession();
        session.login("teacher1");
    }

    @After
    public void tearDown() {
        controller.destroy();
        session.stop();
    }

    @Test
    public void discussionDetailShowsMembersAddsAndRenames() throws Exception {
        // The group stored here is g2, created by 10001, with the often flag set to 1. Its members
        // string lists 10001 and 10004, but only 10004 is stored as a user.
        DaoSession db = EyuApplication.I.getDaoSession();
        Group group = new Group();
        group.setGroupId("g2");
        group.setGroupName("教研讨论");
        group.setMembers("10001,10004");
        group.setAdmin(0);
        group.setState("0");
        group.setCreaterId("10001");
        group.setOften(1);
        db.getGroupDao().insert(group);
        User member = new User(null, "10004", "赵老师");
        member.setGroupId("g2");
        db.getUserDao().insert(member);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDatailForOftenGroupActivity.class)
                .putExtra("chatId", "g2").putExtra("chatName", "教研讨论").putExtra("isGroup", 1);
        controller = Robolectric.buildActivity(ChatDatailForOftenGroupActivity.class, intent).setup();
        ChatDatailForOftenGroupActivity detail = controller.get();
        LinearLayout grid = (LinearLayout) detail.findViewById(R.id.group_member);
        // Both the member grid and the member count fill in asynchronously, so the test waits
        // until the grid has children and the count has text.
        SchoolSession.waitFor(() -> grid.getChildCount() > 0 && ((TextView) detail.findViewById(R.id.member_num)).length() > 0);
        // The group was stored with often set to 1, and the often box is expected to show checked.
        assertTrue(((CheckBox) detail.findViewById(R.id.oftenBox)).isChecked());
        assertEquals("教研讨论", ((TextView) detail.findViewById(R.id.group_name)).getText().toString());

        // The creator sees "+" and "-" after the members; "+" chooses more people.
        LinearLayout add = (LinearLayout) grid.getChildAt(grid.getChildCount() - 2);
        // The click goes to the icon inside the first child of the + cell.
        add.getChildAt(0).findViewById(R.id.icon).performClick();
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddressBookActivity.class.getName(), choose.getComponent().getClassName());

        // The name row starts the rename screen. That screen is built from the started intent, so
        // it gets the extras the detail screen gave it.
        detail.findViewById(R.id.name_ll).performClick();
        Intent rename = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeNameActivity.class.getName(), rename.getComponent().getClassName());
        ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, rename).setup().get();
        ((EditText) change.findViewById(R.id.change_name)).setText("教研组讨论");
        // Saving must write the new name into the stored group. The check reads g2 back with
        // unique(), which expects exactly one row for that id.
        change.findViewById(R.id.change_name_save).performClick();
        assertEquals("教研组讨论", db.getGroupDao().queryBuilder().where(GroupDao.Properties.GroupId.eq("g2"))
                .unique().getGroupName());
    }

    @Test
    public void aFailedGroupOperationIsTold() throws Exception {
        // No group g3 is stored; the test only needs a screen that is listening for bus events.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDatailForOftenGroupActivity.class)
                .putExtra("chatId", "g3").putExtra("chatName", "讨论").putExtra("isGroup", 1);
        controller = Robolectric.buildActivity(ChatDatailForOftenGroupActivity.class, intent).setup();
        // The event is a Bundle naming the group broadcast, with action 3, group g3 and code 0.
        // With these values the screen is expected to toast 操作失败.
        Bundle event = new Bundle();
        event.putString("broadcast", "net.cylalix.app.eyu.broadcast.Group");
        event.putInt("action", 3);
        event.putString("groupId", "g3");
        event.putInt("code", 0);
        EventBus.getDefault().post(event);
        // Idling the main looper delivers the posted event to the screen before the toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }
}
