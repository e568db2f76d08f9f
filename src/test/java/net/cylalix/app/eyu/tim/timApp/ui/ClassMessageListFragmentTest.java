/*
 * Robolectric tests of the class tab in MainActivity, whose feed mixes ClassMessageBean
 * discussions with NewMessageListBean notices in one MsgListAdapter. Each test logs teacher1 in,
 * opens the tab and waits for rows by id. It then taps, long-presses or posts events, and checks
 * the activities started, the server's data and the local ClassMessageBean table. The cases cover
 * the order and opening of rows, confirming a notice, hiding versus server-side removal of
 * discussions, an event for a discussion the feed lacks, stored picture lists, and an open
 * attendance task shown as a to-do row.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.Callable;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.tim.timApp.adapters.MsgListAdapter;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.model.NotifyBean;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassMessageListFragmentTest extends LoggedInTestBase {
    /**
     * Set by openClassTab and used to read the activities that the feed's rows start.
     */
    private MainActivity main;

    private RecyclerView openClassTab() {
        // visible() shows the activity before the class tab is clicked, and idle lets the tab's
        // content load before the list is returned.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_class).performClick();
        idle();
        return (RecyclerView) main.findViewById(R.id.recyclerView);
    }

    private static List<Object> rows(RecyclerView list) {
        return ((MsgListAdapter) list.getAdapter()).getData();
    }

    /**
     * Any row that is not a ClassMessageBean is cast to NewMessageListBean, so the feed may hold
     * only those two types. A discussion matches on discussionId and a notice on messageId; -1
     * means no row has the id.
     */
    private int indexOf(RecyclerView list, String discussionOrMessageId) {
        List<Object> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            String id = row instanceof ClassMessageBean ? ((ClassMessageBean) row).discussionId : ((NewMessageListBean) row).getMessageId();
            if (discussionOrMessageId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** Lays the list out tall enough for all its rows. */
    private static RecyclerView laidOut(RecyclerView list) {
        idle();
        // Plain ints passed as measure specs carry mode bits of zero, so they are read as
        // UNSPECIFIED specs with these sizes.
        list.measure(720, 4000);
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /**
     * The condition is true only once every given id has a row; it returns false at the first id
     * that is missing.
     */
    private void waitForRows(final RecyclerView list, final String... ids) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (String id : ids) {
                    if (indexOf(list, id) < 0) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void theFeedShowsDiscussionsAndNoticesAndOpensThem() throws Exception {
        logIn("teacher1", "123456");
        final RecyclerView list = openClassTab();
        waitForRows(list, "d1", "d2", "m-10001-1");
        // the newest first: d2 (17 Dec), the notice, d1 (16 Dec)
        assertTrue(indexOf(list, "d2") < indexOf(list, "m-10001-1") && indexOf(list, "m-10001-1") < indexOf(list, "d1"));

        clickItem(laidOut(list), indexOf(list, "d1"));
        // getNextStartedActivity takes the chat intent off the queue, so later reads see only what
        // the notice tap starts.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("d1", chat.getStringExtra("identify"));
        assertEquals("春游去哪里", ((ClassMessageBean) chat.getSerializableExtra("discussion")).subject);

        clickItem(list, indexOf(list, "m-10001-1"));
        // peek leaves the intent queued, so it can still be read for its url once the browser
        // intent has appeared.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(main).peekNextStartedActivity();
                return next != null && X5BrowserActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        String url = shadowOf(main).getNextStartedActivity().getStringExtra("url");
        // The notice URL must carry the notice and person ids and a ticket whose value is not the
        // text null.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/notice/view.html?id=n-10001-1&personId=10001") && url.contains("&ticket=")
                && !url.endsWith("=null"));

        // 阅: the notice's sender can be asked, or the notice confirmed
        list.findViewHolderForAdapterPosition(indexOf(list, "m-10001-1")).itemView.findViewById(R.id.operate).performClick();
        PopupWindow popup = shadowOf(EyuApplication.I).getLatestPopupWindow();
        assertNotNull(popup);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the popup takes no double tap
        popup.getContentView().findViewById(R.id.read).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The confirmation reaches the server as exactly one noticeConfirms entry, and the
                // row's own noticeConfirm flag must turn true as well.
                return data("noticeConfirms").size() == 1;
            }
        });
        assertEquals("n-10001-1", data("noticeConfirms").get(0).getAsJsonObject().get("msgId").getAsString());
        assertTrue(((NewMessageListBean) rows(list).get(indexOf(list, "m-10001-1"))).getNoticeConfirm());
    }

    @Test
    public void aDeletedDiscussionStaysHiddenAndADismissedOneGoes() throws Exception {
        logIn("teacher1", "123456");
        final RecyclerView list = openClassTab();
        waitForRows(list, "d1", "d2");
        // A long press on d1's laid-out row asks for confirmation, and the positive button removes
        // d1 from the feed.
        assertTrue(laidOut(list).findViewHolderForAdapterPosition(indexOf(list, "d1")).itemView.performLongClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该消息？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return indexOf(list, "d1") < 0;
            }
        });
        // the server no longer lists d2; a reload keeps d1 hidden and drops d2
        data("discussions").remove(server.data().find("discussions", "discussionId", "d2"));
        // Reloading after the server dropped d2 removes d2 from the local table, while d1 stays
        // there with visible false; the delete hid d1 rather than removing its record.
        ClassMessageBean.loadDiscussionList();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ClassMessageBean.getClassMessageBeanById("d2", DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao()) == null;
            }
        });
        assertFalse(ClassMessageBean.getClassMessageBeanById("d1", DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao()).getVisible());
        // After the reload the feed shows neither discussion.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return indexOf(list, "d2") < 0 && indexOf(list, "d1") < 0;
            }
        });
    }

    @Test
    public void removingADiscussionTheFeedDoesNotShowLeavesItsRows() throws Exception {
        logIn("teacher1", "123456");
        final RecyclerView list = openClassTab();
        waitForRows(list, "d1", "d2", "m-10001-1");
        idle();
        // The count and the first row object are taken after idle. The event names d9, which has
        // no row in the feed, and the list must keep both its size and the very same first object.
        int count = rows(list).size();
        Object first = rows(list).get(0);
        // as when the server drops a discussion the user had hidden
        de.greenrobot.event.EventBus.getDefault().post(new NotifyBean("data_delete_finish", "d9"));
        assertEquals(count, rows(list).size());
        assertSame(first, rows(list).get(0));
    }

    @Test
    public void storedDiscussionsKeepTheirPictures() throws Exception {
        logIn("teacher1", "123456");
        // d2 gets an empty picture array and d1 a second picture whose URL contains a comma; both
        // must come back intact from the database after the reload.
        server.data().find("discussions", "discussionId", "d2").add("imageArray", new JsonArray());
        server.data().find("discussions", "discussionId", "d1").getAsJsonArray("imageArray").add("http://127.0.0.1:18080/pic?n=a,b.jpg");
        ClassMessageBean.loadDiscussionList();
        final ClassMessageBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                dao.detachAll();   // read back from the database, not the session's copies
                ClassMessageBean d1 = ClassMessageBean.getClassMessageBeanById("d1", dao), d2 = ClassMessageBean.getClassMessageBeanById("d2", dao);
                // d1 needs at least two pictures and d2 a non-null array before the exact checks
                // below.
                return d1 != null && d1.getImageArray().length > 1 && d2 != null && d2.getImageArray() != null;
            }
        });
        dao.detachAll();
        // The empty array comes back with length 0 rather than null, and the URL containing a
        // comma comes back whole at index 1.
        assertEquals(0, ClassMessageBean.getClassMessageBeanById("d2", dao).getImageArray().length);
        assertEquals("http://127.0.0.1:18080/pic?n=a,b.jpg", ClassMessageBean.getClassMessageBeanById("d1", dao).getImageArray()[1]);
    }

    @Test
    public void todaysUnpunchedTaskShowsAsToDoAndOpensTheList() throws Exception {
        long now = System.currentTimeMillis();
        // An unread attendance message for class 3001, created now and ending one hour later (now
        // + 3,600,000 ms), so the task is still open.
        JsonObject task = JsonParser.parseString("{\"personid\":\"10001\",\"msgid\":\"m-10001-9\",\"businessType\":\"attendance\","
                + "\"createtime\":" + now + ",\"isRead\":0,\"businessid\":\"t9\",\"content\":{\"orgatype\":\"class\",\"toclasses\":[\"3001\"],"
                + "\"category\":11,\"attendance\":{\"taskId\":\"t9\",\"endTime\":" + (now + 3600000) + ",\"title\":\"每日打卡\","
                + "\"content\":\"今天的体温打卡\",\"appMessageUrl\":\"\"}}}").getAsJsonObject();
        // The message is added to the server's messages before logIn and before the tab opens, so
        // it is there from the first load.
        data("messages").add(task);
        logIn("teacher1", "123456");
        final RecyclerView list = openClassTab();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !rows(list).isEmpty() && rows(list).get(0) instanceof NewMessageListBean
                        && ((NewMessageListBean) rows(list).get(0)).getTodo();
            }
        });
        assertEquals(1, ((NewMessageListBean) rows(list).get(0)).getCount());
        clickItem(list, 0);
        Intent todo = shadowOf(main).getNextStartedActivity();
        assertEquals(ToDoListActivity.class.getName(), todo.getComponent().getClassName());
        ToDoListActivity screen = Robolectric.buildActivity(ToDoListActivity.class, todo).setup().get();
        List<Object> tasks = ((MsgListAdapter) ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter()).getData();
        assertEquals(1, tasks.size());
        assertEquals("t9", ((NewMessageListBean) tasks.get(0)).getBusinessId());
    }
}
