package net.cylalix.app.eyu;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platform.server.DataStore;
import platform.server.PlatformServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app with the server replacement on the app's server setting (data/school.json) and teacher1
 * logged in (the user put in place as the login leaves it). logIn(account, password) logs in at the
 * server instead: its answer stored as the JyUser (file eyu.user) and the EyuPreference values
 * (personid, usertype, usessionid, account, pwd, ifhaslogin).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoggedInTestBase {
    protected PlatformServer server;
    protected JyUser user;

    @Before
    public void startServerAndLogIn() throws Exception {
        // the port of the app's server setting (another run on this machine may hold it for a while)
        int port = Uri.parse(EyuApplication.I.getString(R.string.server_url)).getPort();
        for (long end = System.currentTimeMillis() + 60000; server == null; Thread.sleep(500)) {
            try {
                server = new PlatformServer(port, DataStore.load(Paths.get("data/school.json"))).start();
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
        HttpActions.EDUOPEN = server.baseUrl();
        HttpActions.SPATIAL = server.baseUrl();
        HttpActions.ARTICLE = server.baseUrl() + "/";
        logIn("teacher1");
        // The app is in the foreground (the push notifier asks for the top of the phone's task list).
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(EyuApplication.I, net.cylalix.app.eyu.ui.MainActivity.class);
        shadowOf((android.app.ActivityManager) EyuApplication.I.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    @After
    public void stopServer() {
        idle();   // ButterKnife's click debouncing re-enables clicks on the main looper
        server.stop();
    }

    protected void logIn(String account) {
        JsonObject user = server.data().find("users", "account", account);
        EyuApplication.I.saveObject(new Gson().fromJson(user, JyUser.class), "eyu.user");
    }

    /** Logs the account in at the server and keeps the answer where the app reads the user. */
    protected JyUser logIn(String account, String password) throws Exception {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/login")
                .post(new FormBody.Builder().add("account", account).add("password", password).build()).build()).execute();
        String text = response.body().string();
        JSONObject answer = new JSONObject(text);
        user = new Gson().fromJson(text, JyUser.class);
        EyuApplication.I.saveObject(user, "eyu.user");
        EyuPreference p = EyuPreference.I();
        p.putString("personid", answer.getString("personid"));
        p.putString("usertype", answer.getString("usertype"));
        p.putString("usessionid", answer.getString("usessionid"));
        p.putString("account", account);
        p.setPwd(password);
        p.setIfHasLogin(true);
        return user;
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
        idle();
        assertTrue(view.performClick());
        idle();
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
                return ShadowToast.showedToast(text);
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

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
