/*
 * Checks WorkReminderMessageActivity, the list of work reminders that arrive as IM custom messages
 * from the "studentwork" account. Before each test the IM server is reset and the teacher is
 * logged in; after each test the teacher is logged out. One test loads a stored data file and
 * checks the time a listed message carries, and that a student sees none of the teacher's
 * messages. The other test delivers a message built by work and checks its row. Tapping the row is
 * refused while the user has no class; once the user is given class c1, the tap opens
 * WorkDetailActivity and the row's work_mark is hidden.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.IMSig;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.nio.file.Paths;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.timApp.model.WorkMsgItem;
import net.cylalix.app.eyu.ui.work.WorkDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The work reminders: the work messages that the IM's "studentwork" account sends. */
public class WorkReminderMessageTest extends LoggedInTestBase {

    @Before
    public void imLogIn() {
        // Clears earlier server state before the login, so only this test's messages are listed.
        IMServer.reset();
        TIMManager.getInstance().login(GroupChatTest.TEACHER, IMSig.sign(GroupChatTest.TEACHER), null);
        // Runs the login's queued main-looper work before anything arrives or is listed.
        idle();
    }

    @After
    public void imLogOut() {
        // Logs out with no callback, then drains the looper so the logout completes before the
        // next test.
        TIMManager.getInstance().logout(null);
        idle();
    }

    /**
     * Builds a work reminder: a type 91 payload with work id, class id c1, title, description,
     * sender realname and a numeric send time in epoch milliseconds. The payload goes as a JSON
     * string under actionParam in an envelope with userAction 9998, encoded as UTF-8 bytes. The
     * cid c1 is the class the second test later gives the user.
     */
    static TIMMessage work(String workId, String title) throws Exception {
        JSONObject param = new JSONObject().put("type", 91).put("category", 1).put("subtype", "t").put("workid", workId)
                .put("cid", "c1").put("title", title).put("desc", "第三单元").put("realname", "王")
                .put("persionId", "10001").put("sendtime", 1700000000000L);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(new JSONObject().put("userAction", 9998).put("actionParam", param.toString()).toString().getBytes("UTF-8"));
        TIMMessage m = new TIMMessage();
        m.addElement(elem);
        return m;
    }

    @Test
    public void theDataFilesWorkMessageIsTheTeachersAtItsOwnTime() throws Exception {
        // Fills the IM server from data/school.json, a path resolved against the working
        // directory.
        IMServer.load(Paths.get("data/school.json"));
        WorkReminderMessageActivity list = Robolectric.buildActivity(WorkReminderMessageActivity.class).setup().get();
        idle();
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter();
        // The file yields exactly one work message for the logged-in teacher.
        assertEquals(1, adapter.getData().size());
        // msgTime is the message's own stored time, 1700000000, not the moment the list was
        // opened.
        assertEquals(1700000000L, ((WorkMsgItem) adapter.getItem(0)).msgTime);

        // Logs in as the student; a list built afterwards shows none of the teacher's work
        // messages.
        TIMManager.getInstance().login(GroupChatTest.STUDENT, IMSig.sign(GroupChatTest.STUDENT), null);
        WorkReminderMessageActivity students = Robolectric.buildActivity(WorkReminderMessageActivity.class).setup().get();
        idle();
        assertEquals(0, ((BaseQuickAdapter) ((RecyclerView) students.findViewById(R.id.recycler)).getAdapter()).getData().size());
    }

    @Test
    public void workMessagesAreListedAndOpenTheirWorkForAUserInAClass() throws Exception {
        // Delivered one-to-one from studentwork and then idled, so the message is stored before
        // the list is built.
        IMServer.arrive(TIMConversationType.C2C, "studentwork", "studentwork", work("w1", "数学练习"));
        idle();
        WorkReminderMessageActivity list = Robolectric.buildActivity(WorkReminderMessageActivity.class).setup().get();
        idle();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler);
        // Measure and layout are needed before the RecyclerView has a child for the first row.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 2000);
        View row = recycler.getChildAt(0);
        assertEquals("数学练习", ((TextView) row.findViewById(R.id.work_title)).getText().toString());
        // The name shown is the payload's realname with a suffix added, not the realname verbatim.
        assertEquals("王老师", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.work_mark).getVisibility());

        // teacher1 is in no class yet
        click(row.findViewById(R.id.layout_main));
        // With no class, the tap only shows a refusal toast, and no activity is started.
        assertEquals("您已退出班级，无法查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Gives the stored user class c1, which matches the message's cid, and saves it under
        // eyu.user, so a newly built list reads the change.
        JyUser user = EyuApplication.I.getJyUser();
        user.setClassEntitys("[{\"classId\":\"c1\"}]");
        EyuApplication.I.saveObject(user, "eyu.user");
        WorkReminderMessageActivity again = Robolectric.buildActivity(WorkReminderMessageActivity.class).setup().get();
        idle();
        RecyclerView recycler2 = (RecyclerView) again.findViewById(R.id.recycler);
        // Both the item click and the row's layout_main click are sent before the next started
        // intent is read.
        clickItem(recycler2, 0);
        click(recycler2.getChildAt(0).findViewById(R.id.layout_main));
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(WorkDetailActivity.class.getName(), open.getComponent().getClassName());
        // The payload's work id travels as the workId extra.
        assertEquals("w1", open.getStringExtra("workId"));
        // Measures and lays out again, so the row shows its state after opening: work_mark is now
        // GONE.
        recycler2.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler2.layout(0, 0, 720, 2000);
        assertEquals(View.GONE, recycler2.getChildAt(0).findViewById(R.id.work_mark).getVisibility());
    }
}
