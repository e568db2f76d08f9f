/*
 * Runs the notice centre against two notices synced for a logged-in user and checks how they are
 * shown, opened and deleted. Each test waits for the adapter to hold both notices, then lays the
 * recycler out through row to reach a position's view and acts on it. A click should open the
 * notice in the browser with a ticketed URL and mark it read locally and on the server. A
 * confirmed long press should drop it from the list while its record stays in the DAO, flagged as
 * deleted.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.tim.timApp.adapters.NewNotifyCenterAdapter;
import net.cylalix.app.eyu.tim.timApp.utils.MessagesTestBase;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewNotifyCenterActivityTest extends MessagesTestBase {

    private static View row(RecyclerView recycler, int position) {
        // A fixed 720x2000 layout pass makes the recycler create holders for both rows, so the
        // position lookup finds one.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 2000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void noticesShowOpenWithATicketAndAreMarkedRead() throws Exception {
        NewMessageListBeanDao dao = loginAndSync("50001");
        final NewNotifyCenterActivity activity = Robolectric.buildActivity(NewNotifyCenterActivity.class).setup().get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recyclerView);
        final NewNotifyCenterAdapter adapter = (NewNotifyCenterAdapter) recycler.getAdapter();
        // The notices load asynchronously, so the test waits for exactly two rows before reading
        // positions.
        await(() -> adapter.getData().size() == 2);
        // oldest at the top; the preview is the content without its HTML
        View newest = row(recycler, 1);
        assertEquals("期中考试安排", ((TextView) newest.findViewById(R.id.notify_title)).getText().toString());
        assertEquals("期中考试安排，请家长配合。", ((TextView) newest.findViewById(R.id.notify_content)).getText().toString());

        newest.findViewById(R.id.layout_main).performClick();
        // The browser is started asynchronously, so the test polls for the started intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5BrowserActivity.class.getName(), browser.getComponent().getClassName());
        String url = browser.getStringExtra("url");
        // The notice URL has the logged-in user's personId and loginPlatformCode appended and ends
        // with a 32-digit lowercase hex ticket.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/notice/view.html?id=n2&personId=50001&loginPlatformCode=330100"));
        assertTrue(url, url.matches(".*&ticket=[0-9a-f]{32}$"));
        // The local record is already marked read when the browser starts, while the server's copy
        // is only awaited afterwards.
        assertTrue(dao.load("m-50001-2").getIsRead());
        await(() -> server.data().find("messages", "msgid", "m-50001-2").get("isRead").getAsInt() == 1);
    }

    @Test
    public void aLongPressDeletesTheNoticeAfterConfirming() throws Exception {
        NewMessageListBeanDao dao = loginAndSync("50001");
        NewNotifyCenterActivity activity = Robolectric.buildActivity(NewNotifyCenterActivity.class).setup().get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recyclerView);
        final NewNotifyCenterAdapter adapter = (NewNotifyCenterAdapter) recycler.getAdapter();
        await(() -> adapter.getData().size() == 2);
        // Position 0 is the oldest notice, m-50001-1, the record checked after deletion.
        row(recycler, 0).findViewById(R.id.layout_main).performLongClick();
        // Draining the looper shows the confirmation dialog before the latest dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除该消息？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> adapter.getData().size() == 1);
        // Deletion sets a flag: load still returns the record with isDelete set, while the adapter
        // drops it.
        assertTrue(dao.load("m-50001-1").getIsDelete());
    }
}
