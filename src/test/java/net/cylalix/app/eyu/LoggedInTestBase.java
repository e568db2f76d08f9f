package net.cylalix.app.eyu;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import net.cylalix.app.eyu.entity.JyUser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.server.DataStore;
import platform.server.PlatformServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server replacement on the app's server setting, filled from i4/school.json, and a user put in
 * place as a login leaves it: the server's login answer stored as the JyUser (file eyu.user) and the
 * EyuPreference values (personid, usertype, usessionid, account, pwd, ifhaslogin).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoggedInTestBase {
    protected PlatformServer server;
    protected JyUser user;

    @Before
    public void startServer() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        DataStore data = DataStore.load(Paths.get(getClass().getResource("/i4/school.json").toURI()));
        long end = System.currentTimeMillis() + 120000;
        while (server == null) {
            try {
                server = new PlatformServer(port, data).start();
            } catch (java.net.BindException e) {
                // another test run on this machine holds the port for a while
                assertTrue("port " + port + " stays taken", System.currentTimeMillis() < end);
                Thread.sleep(500);
            }
        }
    }

    @After
    public void stopServer() {
        idle();   // ButterKnife's click debouncing re-enables clicks on the main looper
        server.stop();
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

    /** Runs the main looper until the condition holds (answers arrive from the server's threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
