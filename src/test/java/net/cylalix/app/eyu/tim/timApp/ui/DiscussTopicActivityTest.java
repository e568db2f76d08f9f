/*
 * Tests DiscussTopicActivity opened with only a group id: the discussion is fetched from the
 * server and fills the header, a tap on the speakers' count opens DiscussionStatisticsActivity, a
 * late answer for a destroyed screen must not disturb a newer one, and an unknown id ends the
 * screen with a toast. open logs teacher1 in and prepares HttpActions before building the
 * activity.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.Test;
import org.robolectric.Robolectric;

import platform.server.DiscussionInfoHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscussTopicActivityTest extends LoggedInTestBase {

    private DiscussTopicActivity open(Intent intent) throws Exception {
        logIn("teacher1", "123456");
        HttpActions.initEnvironment();
        return Robolectric.buildActivity(DiscussTopicActivity.class, intent).setup().get();
    }

    @Test
    public void aDiscussionNotStoredHereComesFromTheServer() throws Exception {
        // d1 is not in the local database here, so every text checked below comes from the
        // server's answer.
        final DiscussTopicActivity activity = open(new Intent(EyuApplication.I, DiscussTopicActivity.class).putExtra("groupId", "d1"));
        waitForText(activity, R.id.subject, "春游去哪里");
        assertEquals("我发布的", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("2人已查看", ((TextView) activity.findViewById(R.id.view_count)).getText().toString());
        assertEquals("2人已发言", ((TextView) activity.findViewById(R.id.read_count)).getText().toString());
        assertEquals("开放式讨论", ((TextView) activity.findViewById(R.id.discuss_type)).getText().toString());
        assertEquals("结束时间：不限时", ((TextView) activity.findViewById(R.id.end_time)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // taps within 500 ms of start count as repeats
        click(activity.findViewById(R.id.read_count));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscussionStatisticsActivity.class.getName(), next.getComponent().getClassName());
        // The tap on read_count asks the statistics screen for tab 1.
        assertEquals(1, next.getIntExtra("tabIndex", -1));
    }

    @Test
    public void leavingBeforeTheServerAnswersIsQuiet() throws Exception {
        logIn("teacher1", "123456");
        HttpActions.initEnvironment();
        final CountDownLatch left = new CountDownLatch(1);
        // The route holds back the getDiscussionInfo answer until the latch opens, at most 10
        // seconds, so the first screen is gone before its answer arrives.
        server.route("ms/discussion/getDiscussionInfo", request -> {
            left.await(10, TimeUnit.SECONDS);
            return new DiscussionInfoHandler().handle(request);
        });
        Intent intent = new Intent(EyuApplication.I, DiscussTopicActivity.class).putExtra("groupId", "d1");
        // The first screen runs its whole lifecycle down to destroy while its request is still
        // held.
        Robolectric.buildActivity(DiscussTopicActivity.class, intent).setup().pause().stop().destroy();
        left.countDown();   // the answer comes once the screen is gone, before that of a screen opened after it
        waitForText(Robolectric.buildActivity(DiscussTopicActivity.class, intent).setup().get(), R.id.subject, "春游去哪里");
        // Five rounds of 100 ms sleeps and idling give any late callback time to run; the test
        // passes only if none of them throws.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    @Test
    public void anUnknownDiscussionClosesTheScreen() throws Exception {
        // No discussion on the server has the id "nope".
        DiscussTopicActivity activity = open(new Intent(EyuApplication.I, DiscussTopicActivity.class).putExtra("groupId", "nope"));
        waitForToast("讨论组不存在");
        assertTrue(activity.isFinishing());
    }
}
