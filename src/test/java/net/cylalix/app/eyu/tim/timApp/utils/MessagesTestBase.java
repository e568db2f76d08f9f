/*
 * Gives the message-centre tests a server and a logged-in user. login loads a JSON data store and
 * shifts its message and punch times to the present. It then starts PlatformServer on port 0 with
 * that data and points the app's HTTP endpoints and the user's service URLs at it. Finally it
 * stores the session id, the person id and the user object where the app reads them. loginAndSync
 * adds a full message-centre sync and returns the stored-message DAO; await is the polling helper
 * subclasses use. After each test, stopServer shuts MsgListUtils down, stops the server if one was
 * started and resets the database manager.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.After;

import platform.server.DataStore;
import platform.server.PlatformServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message-centre tests' ground: the server replacement on a free port with
 * src/test/resources/data/messages.json (message times moved to now), and a logged-in user put in
 * place as login leaves it (eyu.user, personid).
 */
public abstract class MessagesTestBase {
    /**
     * Set by login; it stays null in a test that never logs in, which stopServer checks.
     */
    protected PlatformServer server;

    protected JyUser login(String personId) throws Exception {
        DataStore data = DataStore.load(Paths.get("src/test/resources/data/messages.json"));
        // the messages' times go back up to 10 minutes and must all fall today, also just after midnight
        long now = Math.max(System.currentTimeMillis(),
                LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 600_000L);
        int i = 0;
        for (JsonElement e : data.collection("messages")) {
            JsonObject m = e.getAsJsonObject();
            // createtime = now − 60 000 × (10 − i % 5), so the first five messages fall 10, 9, 8,
            // 7 and 6 minutes back, and the sixth starts again at 10. Because now is at least 10
            // minutes past midnight, none falls before today.
            m.addProperty("createtime", now - 60_000L * (10 - i++ % 5));
            if (m.getAsJsonObject("content").has("attendance")) {
                // An attendance end time one hour after now keeps the attendance open while the
                // test runs.
                m.getAsJsonObject("content").getAsJsonObject("attendance").addProperty("endTime", now + 3_600_000L);
            }
        }
        for (JsonElement e : data.collection("punchRecords")) {
            // Every punch record gets now, so each counts as made today.
            e.getAsJsonObject().addProperty("time", now);
        }
        // Port 0 lets the server take a free port; baseUrl reports the port it chose.
        server = new PlatformServer(0, data).start();
        String base = server.baseUrl() + "/";
        // initEnvironment runs first, and the three URL fields below are then set to the local
        // server.
        HttpActions.initEnvironment();
        HttpActions.NEW_MESSAGE_LIST_URL = base;
        HttpActions.PUNCH_IN_LIST = base;
        HttpActions.EDUOPEN = base;
        HttpApi.resetInstanse();
        // deepCopy keeps the URL fields added next out of the user record held in the server's
        // data.
        JsonObject user = data.find("users", "personid", personId).deepCopy();
        user.addProperty("msgcenterV2Url", base);
        user.addProperty("aamifUrl", base);
        user.addProperty("onlinecsUrl", base);
        JsonObject session = new JsonObject();
        // The session id "s-" plus the person id is both added to the server's sessions and stored
        // in preferences, so the two match.
        session.addProperty("usessionid", "s-" + personId);
        session.addProperty("personid", personId);
        data.add("sessions", session);
        EyuPreference.I().putString("usessionid", "s-" + personId);
        JyUser jyUser = new Gson().fromJson(user, JyUser.class);
        EyuPreference.I().putString("personid", personId);
        // The database manager is reset after the person id is stored and before the user object
        // is saved.
        DbManager.resert();
        EyuApplication.I.saveObject(jyUser, "eyu.user");
        // The app is in the foreground (the push notifier asks for the top of the phone's task list).
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(EyuApplication.I, MainActivity.class);
        // Makes the activity manager report MainActivity at the top of the task list.
        shadowOf((ActivityManager) EyuApplication.I.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return jyUser;
    }

    /** Logs in and syncs the message centre into t_msg_list. */
    protected NewMessageListBeanDao loginAndSync(String personId) throws Exception {
        login(personId);
        // The map and the utility's state are reset before syncing, so a previous test's sync
        // leaves nothing behind.
        MsgListUtils.initMap();
        MsgListUtils.getInstance().reset();
        // done stays null until the sync calls back with a Boolean, so await can tell an
        // unfinished sync from a failed one.
        final AtomicReference<Boolean> done = new AtomicReference<>();
        MsgListUtils.getInstance().getMsgListAndSave(done::set);
        await(() -> done.get() != null);
        assertTrue(done.get());
        return DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
    }

    @After
    public void stopServer() {
        MsgListUtils.getInstance().shutDown();
        // The server is null when the test never called login.
        if (server != null) {
            server.stop();
        }
        DbManager.resert();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 20 seconds from now; once it passes, the assert fails the test.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round drains the main looper and then sleeps 20 ms, giving background threads
            // time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
