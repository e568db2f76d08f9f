/*
 * Opens ClassDetailMemberActivity for one class group as a logged-in teacher and checks its member
 * list. The class master row carries the 班主任 label, and a student row's arrow expands the
 * student's linked parent below it. Tapping that parent starts the user card with the parent's
 * personId. logIn, waitFor and click come from LoggedInTestBase.
 */
package net.cylalix.app.eyu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassDetailMemberActivityTest extends LoggedInTestBase {

    /**
     * Under Robolectric a ListView creates no child rows until it is measured and laid out. A
     * fixed 720 by 2000 frame lets every row become a child view, so getChildAt can reach rows by
     * position.
     */
    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }

    @Test
    public void theMembersAreListedAndAStudentsArrowShowsTheFamily() throws Exception {
        logIn("teacher1", "123456");
        Intent intent = new Intent(EyuApplication.I, ClassDetailMemberActivity.class).putExtra("groupId", "3001")
                .putExtra("groupName", "三年级一班").putExtra("groupMaster", "10001");
        ClassDetailMemberActivity activity = Robolectric.buildActivity(ClassDetailMemberActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // Members arrive asynchronously, so the test waits until the adapter holds all four rows
        // before laying out.
        waitFor(() -> list.getAdapter().getCount() == 4);
        layout(list);
        // Row 1 is the teacher whose id matches the groupMaster extra 10001, which is why it shows
        // the 班主任 label.
        assertEquals("王老师", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("班主任", ((TextView) list.getChildAt(1).findViewById(R.id.tv_groupMaster)).getText().toString());
        assertEquals("李小明", ((Contact) list.getAdapter().getItem(3)).getName());

        // Tapping the student's arrow inserts the family after the student, taking the count from
        // 4 to 5 with the parent at position 4.
        click(list.getChildAt(3).findViewById(R.id.v_down));
        // The adapter grew, so the list is laid out again to give the new row a child view.
        layout(list);
        assertEquals(5, list.getAdapter().getCount());
        Contact parent = (Contact) list.getAdapter().getItem(4);
        assertEquals("李爸爸", parent.getName());
        assertTrue(parent.isLinkMember);

        layout(list);
        // Tapping the lower part of the parent row must start ClassUserInfoActivity with the
        // parent's personId 10003.
        click(list.getChildAt(4).findViewById(R.id.ll_lower));
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassUserInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("10003", card.getStringExtra("personId"));
    }
}
