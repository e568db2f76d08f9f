package net.cylalix.app.eyu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.db.Message;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.HttpActions;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import platform.server.DataStore;
import platform.server.PlatformServer;

/**
 * The loopback server with the school data of src/test/resources/data/school.json, and a logged-in user put in place directly (as the
 * login stores it: the user file, the person id and the login flag).
 */
public class SchoolSession {
    public final PlatformServer server;

    public SchoolSession() throws Exception {
        // A free port (other test runs may hold the configured one); the URLs the app calls are the user's
        // own, set below as the app sets them after login (LaunchActivity.initHttpActions).
        // ButterKnife's click debounce is a static flag re-armed by a main-looper post that a previous
        // test's looper may have dropped.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The app's user cache is static too: a person another test's data gave a phone keeps it here.
        EyuApplication.userMap.evictAll();
        server = new PlatformServer(0, DataStore.load(Paths.get("src/test/resources/data/school.json"))).start();
        String url = server.baseUrl();
        HttpActions.EDUOPEN = url;
        HttpActions.NETDISK_CMS_FT = url;
        HttpActions.init_NETDISK_CMS_FT();
        HttpActions.NETDISK_CMS_GATEWAY = url;
        HttpActions.init_NETDISK_CMS_GATEWAY();
        HttpActions.init_ICON_INTERFACE("330100", "330100");
        HttpActions.EDUOPEN = url;
        HttpActions.EDU_MESSAGER_S = url;
    }

    public JyUser login(String account) {
        JsonObject user = server.data().find("users", "account", account).deepCopy();
        for (String key : new String[]{"cmsFtUrl", "cmsGatewayUrl", "spaceUrl", "amsUrl", "aamifUrl"}) {
            user.addProperty(key, server.baseUrl());
        }
        user.addProperty("usessionid", "session-" + account);
        JsonObject session = new JsonObject();
        session.addProperty("usessionid", "session-" + account);
        session.addProperty("personid", user.get("personid").getAsString());
        server.data().add("sessions", session);
        JyUser jyUser = new Gson().fromJson(user, JyUser.class);
        EyuApplication.I.saveObject(jyUser, "eyu.user");
        EyuPreference.I().putString("personid", jyUser.getPersonid());
        EyuPreference.I().putString("usertype", jyUser.getUsertype());
        EyuPreference.I().putString("pwd", user.get("password").getAsString());
        EyuPreference.I().setIfHasLogin(true);
        return jyUser;
    }

    /** Stores a message of the old message module under its chat (isGroup 1: a group's, 0: a person's). */
    public static void insertMessage(String chatId, int isGroup, String content) {
        Message message = new Message();
        message.setChatId(chatId);
        message.setIsGroup(isGroup);
        message.setContent(content);
        EyuApplication.I.getDaoSession().getMessageDao().insert(message);
    }

    /** Stops the server and logs out: EyuPreference outlives the test's application. */
    public void stop() {
        server.stop();
        EyuPreference.I().setIfHasLogin(false);
        EyuPreference.I().putString("personid", "");
        EyuPreference.I().putString("usertype", "");
        EyuPreference.I().putString("pwd", "");
    }

    /** Runs the main looper until the condition holds (answers of the server arrive there), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
