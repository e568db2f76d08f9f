/*
 * Checks that a score notice, sent as an IM custom message from the "notice" account, appears as a
 * row in PerformanceNoticeActivity, and that tapping the row opens ResultDetailActivity with the
 * same title. Each test resets the IM server and logs the teacher in beforehand, then logs out
 * afterwards, so messages never carry over between tests. The notice is wrapped in a JSON envelope
 * and delivered. The main looper is idled before and after the list activity is built, so the
 * stored message and its row exist when the views are read.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.IMSig;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.AppResultScore;
import net.cylalix.app.eyu.ui.app.ResultDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The score notices: the notice messages that the IM's "notice" account sends. */
public class PerformanceNoticeTest extends LoggedInTestBase {

    @Before
    public void imLogIn() {
        // Clears the server's earlier messages and users, so the list only sees what arrives
        // during this test.
        IMServer.reset();
        TIMManager.getInstance().login(GroupChatTest.TEACHER, IMSig.sign(GroupChatTest.TEACHER), null);
        // Runs the queued main-looper work, so the login has taken effect before any message
        // arrives.
        idle();
    }

    @After
    public void imLogOut() {
        TIMManager.getInstance().logout(null);
        // Drains the logout's posted work before the next test resets the server.
        idle();
    }

    @Test
    public void scoreNoticeIsListedAndOpensItsResult() throws Exception {
        // The notice payload is type 9 with a score id, a title, a sender name and a send time
        // given as a string of epoch milliseconds.
        JSONObject param = new JSONObject().put("type", 9).put("scoreid", "s1").put("title", "期中考试成绩")
                .put("senderName", "王老师").put("sendTime", "1700000000000");
        TIMCustomElem elem = new TIMCustomElem();
        // actionParam carries the payload as a JSON string inside the outer object, not as a
        // nested object, and the whole envelope is stored as UTF-8 bytes, so the app must parse
        // both layers.
        elem.setData(new JSONObject().put("userAction", 9998).put("actionParam", param.toString()).toString().getBytes("UTF-8"));
        TIMMessage m = new TIMMessage();
        m.addElement(elem);
        // Delivered as a one-to-one message whose conversation and sender are both the "notice"
        // account.
        IMServer.arrive(TIMConversationType.C2C, "notice", "notice", m);
        idle();

        PerformanceNoticeActivity list = Robolectric.buildActivity(PerformanceNoticeActivity.class).setup().get();
        idle();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler);
        // A RecyclerView creates no child views until it is measured and laid out; an exact 720 by
        // 2000 size leaves room for the first row, so getChildAt(0) returns it.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 2000);
        View row = recycler.getChildAt(0);
        assertEquals("期中考试成绩", ((TextView) row.findViewById(R.id.text_content)).getText().toString());
        assertEquals("王老师", ((TextView) row.findViewById(R.id.text_appname)).getText().toString());
        // A notice that has just arrived shows its work_mark view.
        assertEquals(View.VISIBLE, row.findViewById(R.id.work_mark).getVisibility());

        // Tapping layout_main starts the detail page; getNextStartedActivity takes that recorded
        // intent.
        click(row.findViewById(R.id.layout_main));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ResultDetailActivity.class.getName(), open.getComponent().getClassName());
        // The score travels as a Serializable AppResultScore under "appResultScore", carrying the
        // notice's title.
        AppResultScore score = (AppResultScore) open.getSerializableExtra("appResultScore");
        assertEquals("期中考试成绩", score.getTitle());
        // Building the detail page from that same intent shows that the extra alone is enough for
        // it to display the title.
        ResultDetailActivity page = Robolectric.buildActivity(ResultDetailActivity.class, open).setup().get();
        assertEquals("期中考试成绩", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }
}
