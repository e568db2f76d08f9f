/*
 * Shared setup for the resource tests: before each test it drops the netdisk upload singleton,
 * starts a PlatformServer on the resources.json dataset, points the HttpActions endpoints at that
 * server and signs in a teacher built from JSON. After each test it stops the server and calls
 * HttpApi.resetInstanse. Subclasses use waitFor to pump the main looper until background work has
 * landed, and item to look up records in the server's data by one field.
 */
package net.cylalix.app.eyu.recast.module.resource;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.After;
import org.junit.Before;

import platform.server.DataStore;
import platform.server.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/** The server replacement with the resource data, and teacher 10001 logged in. */
public abstract class ResourcesTestBase {
    protected PlatformServer server;

    @Before
    public void startServer() throws Exception {
        // The upload queue is a process-wide singleton: each test starts with a new one.
        java.lang.reflect.Field queue = NetdiskUploadManager.class.getDeclaredField("uploadManager");
        queue.setAccessible(true);
        // Both arguments are null because the field is static, so there is no receiver, and its
        // value is set to null.
        queue.set(null, null);
        server = new PlatformServer(0, DataStore.load(Paths.get("src/test/resources/data/resources.json"))).start();
        String base = server.baseUrl();
        HttpActions.NETDISK_CMS_FT = base;
        HttpActions.NETDISK_CMS_GATEWAY = base;
        HttpActions.COURSE_CENTER = base;
        // The two init calls come after the base fields above are assigned, so they run with the
        // local server's address already in place.
        HttpActions.init_NETDISK_CMS_FT();
        HttpActions.init_NETDISK_CMS_GATEWAY();
        HttpActions.UPLOAD_RESOURCES = base + "/coursecenter/uploadResources";
        HttpActions.DELETE_RESOURCES = base + "/coursecenter/deleteResources";
        JsonObject user = new JsonObject();
        user.addProperty("personid", "10001");
        user.addProperty("name", "王老师");
        user.addProperty("usertype", "1");
        user.addProperty("platformCode", "330100");
        user.addProperty("loginPlatformCode", "330100");
        user.addProperty("onlinecsUrl", base);
        // Gson maps the JSON keys onto JyUser's fields; the same object is set as the current user
        // and also saved under the key eyu.user.
        JyUser jyUser = new Gson().fromJson(user, JyUser.class);
        EyuApplication.I.setJyUser(jyUser);
        EyuApplication.I.saveObject(jyUser, "eyu.user");
    }

    @After
    public void stopServer() {
        server.stop();
        HttpApi.resetInstanse();
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // 250 rounds with a 20 ms sleep give about 5 s of waiting. The condition is checked right
        // after each idle, so it sees whatever the looper just ran, and an exception it throws
        // ends the wait at once.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Returns the first object in the named server collection whose key field, read as a string,
     * equals value, or null when none does; objects without the key are skipped. For example,
     * item("netdisk", "title", "a.mp4") finds an upload once the server has stored it. value must
     * not be null.
     */
    protected JsonObject item(String collection, String key, String value) {
        for (JsonElement e : server.data().collection(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }
}
