/*
 * Tests the personal space screen over the fake server's seeded data. The feed and message lists
 * are LinearLayouts of TextViews filled by asynchronous calls, so tests poll their child counts
 * before reading lines. Messages are left, answered and deleted through the screen and checked in
 * the server's space_messages store; a visit shows among the owner's visitors; the feed loads in
 * pages of ten. The last test holds back the server's delete answer until the screen is gone and
 * collects what reaches RxJava's global error handler.
 */
package net.cylalix.app.eyu.ui.spatial;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.spatial.view.SpatialHomeActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import platform.server.SpaceMessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SpatialHomeActivityTest extends LoggedInTestBase {

    /**
     * spaceUserId picks whose space opens; an empty id opens the logged-in user's own space, as
     * the visitor test shows.
     */
    private SpatialHomeActivity open(String spaceUserId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpatialHomeActivity.class);
        intent.putExtra("spaceUserId", spaceUserId);
        return Robolectric.buildActivity(SpatialHomeActivity.class, intent).setup().get();
    }

    /**
     * Each row is a TextView reading name, full-width colon, then text.
     */
    private String line(SpatialHomeActivity activity, int list, int index) {
        return ((TextView) ((LinearLayout) activity.findViewById(list)).getChildAt(index)).getText().toString();
    }

    private int count(SpatialHomeActivity activity, int list) {
        return ((LinearLayout) activity.findViewById(list)).getChildCount();
    }

    @Test
    public void showsTheSpaceAndLeavesAndDeletesAMessage() throws Exception {
        final SpatialHomeActivity activity = open("10001");
        // The seeded data has two posts and one message for 10001.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(activity, R.id.feed_list) == 2 && count(activity, R.id.message_list) == 1;
            }
        });
        assertEquals("王老师的空间", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        assertEquals("王老师：本周三下午家长会，请准时参加。", line(activity, R.id.feed_list, 0));
        assertEquals("李小明：王老师辛苦了！", line(activity, R.id.message_list, 0));

        // an empty message is not sent
        click(activity.findViewById(R.id.btn_send));
        waitForToast("请输入留言内容");

        // an answer to the student's message
        click(((LinearLayout) activity.findViewById(R.id.message_list)).getChildAt(0));
        ((EditText) activity.findViewById(R.id.et_message)).setText("谢谢！");
        // Tapping the row first makes the text a reply to it, so the stored record has pid 1 and
        // the shown line ends with the replied-to name.
        click(activity.findViewById(R.id.btn_send));
        waitForToast("发送成功");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(activity, R.id.message_list) == 2;
            }
        });
        // The newest message is listed first on screen, while the server appends it after the
        // seeded one at index 1.
        assertEquals("王老师：谢谢！（回复 李小明）", line(activity, R.id.message_list, 0));
        JsonObject stored = data("space_messages").get(1).getAsJsonObject();
        assertEquals("谢谢！", stored.get("content").getAsString());
        assertEquals(1, stored.get("pid").getAsInt());
        assertEquals("10001", stored.get("authorId").getAsString());

        ((LinearLayout) activity.findViewById(R.id.message_list)).getChildAt(0).performLongClick();
        // The long click deletes the top row, the reply, with no confirmation step; both the list
        // and the store go back to one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(activity, R.id.message_list) == 1;
            }
        });
        assertEquals(1, data("space_messages").size());
    }

    @Test
    public void aVisitIsShownAmongTheOwnersVisitors() throws Exception {
        // Visiting 10002 records the visit for that space; after logging in as student1, the own
        // space lists the visitor's name.
        final SpatialHomeActivity visit = open("10002");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(visit, R.id.feed_list) == 1;
            }
        });
        // finish() closes the visit before the account changes.
        visit.finish();
        logIn("student1");
        final SpatialHomeActivity own = open("");
        waitForText(own, R.id.tv_visitors, "最近访客：王老师");
        assertEquals("李小明：今天学会了新的古诗。", line(own, R.id.feed_list, 0));
    }

    @Test
    public void pagesOfTenLoadMoreUntilTheEnd() throws Exception {
        // Ten more posts on top of the two seeded ones make twelve: the first page shows ten and
        // offers more, the second brings the last two and hides the button.
        for (int i = 0; i < 10; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("id", "p" + i);
            post.addProperty("userId", "10001");
            post.addProperty("userName", "王老师");
            post.addProperty("content", "第" + i + "条");
            data("space_posts").add(post);
        }
        final SpatialHomeActivity activity = open("10001");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(activity, R.id.feed_list) == 10;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_more).getVisibility());
        click(activity.findViewById(R.id.tv_more));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(activity, R.id.feed_list) == 12;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.tv_more).getVisibility());
        // Index 11 holds a seeded post, so the added posts come before it.
        assertEquals("王老师：开学第一周，同学们表现很棒！", line(activity, R.id.feed_list, 11));
    }

    @Test
    public void anUnknownSpaceGivesTheServersMessage() throws Exception {
        // The server's error text for an unknown space is shown as it is.
        open("99999");
        waitForToast("空间不存在");
    }

    @Test
    public void leavingBeforeADeleteIsAnsweredIsQuiet() throws Exception {
        // The latch holds only the delete answer, for up to 10 seconds, until the screen has been
        // destroyed.
        final CountDownLatch left = new CountDownLatch(1);
        server.route("space/message/", request -> {
            if (request.rest.equals("delete")) {
                left.await(10, TimeUnit.SECONDS);
            }
            // Each request on this route, held or not, is still answered by the normal handler, so
            // the delete does reach the store.
            return new SpaceMessageHandler().handle(request);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpatialHomeActivity.class).putExtra("spaceUserId", "10001");
        ActivityController<SpatialHomeActivity> screen = Robolectric.buildActivity(SpatialHomeActivity.class, intent).setup();
        final SpatialHomeActivity activity = screen.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(activity, R.id.message_list) == 1;
            }
        });
        ((LinearLayout) activity.findViewById(R.id.message_list)).getChildAt(0).performLongClick();
        // The long click sent the delete; the screen is torn down while the server still holds it.
        screen.pause().stop().destroy();
        final List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);   // where a callback's crash lands
        try {
            left.countDown();   // the answer comes once the screen is gone
            // An empty store shows the server has handled the delete; its answer is then on its
            // way back.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return data("space_messages").size() == 0;
                }
            });
            // Five rounds of 100 ms sleeps and idling give the late answer time to arrive and its
            // callback time to run on the main looper.
            for (int i = 0; i < 5; i++) {
                Thread.sleep(100);
                idle();
            }
        } finally {
            // Resetting in finally returns RxJava to its default handling for later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
        // Any error a callback raised after the screen was gone fails the test, with the errors
        // listed in the message.
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
