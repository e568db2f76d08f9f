package net.cylalix.app.eyu;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import platform.server.DataStore;
import platform.server.PlatformServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app with the server replacement on loopback (data/school.json) and teacher1 logged in (the
 * user and its service URLs put in place as the login leaves them).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoggedInTestBase {
    protected PlatformServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        // a free port (other runs may hold the configured one); the user's service URLs point at it
        server = new PlatformServer(0, DataStore.load(Paths.get("data/school.json"))).start();
        HttpActions.EDUOPEN = server.baseUrl();
        HttpActions.SPATIAL = server.baseUrl();
        HttpActions.ARTICLE = server.baseUrl() + "/";
        logIn("teacher1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void logIn(String account) {
        JsonObject user = server.data().find("users", "account", account);
        EyuApplication.I.saveObject(new Gson().fromJson(user, JyUser.class), "eyu.user");
    }

    protected JsonArray data(String collection) {
        return server.data().collection(collection);
    }

    /** Runs the main looper (and lets requests answer) until done holds, for at most 10 s. */
    protected void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** A tap (the main looper runs first: a screen drops taps that come before the last one is handled). */
    protected void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position of a list (laid out first if its window has not done it yet). */
    protected void clickItem(RecyclerView list, int position) {
        if (list.getChildCount() == 0 || list.isLayoutRequested()) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2000);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((android.widget.TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }
}
