/*
 * Tests the leave-a-message screen against the fake server, reading rows from the list adapter as
 * CustomServerBean models. A sent message lands in the server's remainMessages store and shows as
 * a second row with state 1, after which the service's thanks arrive as a third row; a blank
 * message is refused on the screen.
 */
package net.cylalix.app.eyu.ui.message;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.utils.MessagesTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReplyNofityActivityTest extends MessagesTestBase {

    /**
     * Reads the adapter's model object rather than the row view, so content and state can be
     * checked apart from the layout.
     */
    private static CustomServerBean row(ListView list, int i) {
        return (CustomServerBean) list.getAdapter().getItem(i);
    }

    @Test
    public void aLeaveMessageIsSentAndAnswered() throws Exception {
        // loginAndSync is needed because the first row comes from the synced message centre; the
        // blank-message test needs no rows and only logs in.
        loginAndSync("50001");
        ReplyNofityActivity activity = Robolectric.buildActivity(ReplyNofityActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // the thread holds the service's message from the message centre
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("您的留言已收到，客服将尽快处理。", row(list, 0).getContent());

        ((EditText) activity.findViewById(R.id.msg_edit)).setText("请问怎么修改密码？");
        activity.findViewById(R.id.sendBtn).performClick();
        await(() -> server.data().find("remainMessages", "personId", "50001") != null);
        JsonObject sent = server.data().find("remainMessages", "personId", "50001");
        assertEquals("请问怎么修改密码？", sent.get("content").getAsString());
        // The sent row's state 1 is awaited, not just the row's appearance.
        await(() -> list.getAdapter().getCount() == 2 && row(list, 1).getState() == 1);
        // the thanks of the service follow a moment later (the clock moves on; the sent row may
        // show its state before the answer's callback has queued them)
        await(() -> {
            // Advancing 100 ms inside each poll keeps the clock moving until the delayed thanks
            // row comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getCount() == 3;
        });
        assertEquals("感谢您的反馈，我们会尽快给您答复~", row(list, 2).getContent());
    }

    @Test
    public void anEmptyMessageIsRefused() throws Exception {
        login("50001");
        ReplyNofityActivity activity = Robolectric.buildActivity(ReplyNofityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.msg_edit)).setText("   ");
        // Three spaces count as empty: the toast shows at once and nothing reaches the server's
        // store.
        activity.findViewById(R.id.sendBtn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.data().find("remainMessages", "personId", "50001"));
    }
}
