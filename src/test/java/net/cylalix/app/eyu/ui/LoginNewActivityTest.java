/*
 * Runs the login flow end to end against a local PlatformServer that serves data/login.json on the
 * port of the app's server_url. It checks each place a login writes to: preferences, the stored
 * user object, the IM login user and the service URLs. Each test drives the screens through
 * Robolectric, and waitForStartOrToast then runs the main looper until a screen starts or a toast
 * appears. The tests cover password and ticket logins, refusals, restart through LaunchActivity,
 * logout, per-account databases and the camera permission on the main screen. setUp waits for the
 * app's first-install start thread before any test logs in.
 */
package net.cylalix.app.eyu.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.tencent.imsdk.TIMManager;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.User;
import net.cylalix.app.eyu.db.UserDao;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.nio.file.Paths;

import platform.server.DataStore;
import platform.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {
    private Application app;
    /**
     * A new server is started in each setUp and stopped in tearDown. Tests read its data store to
     * see what reached the server.
     */
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The data is loaded again for each test, so every test starts from the state in the file.
        DataStore data = DataStore.load(Paths.get("src/test/resources/data/login.json"));
        // the app's server port is fixed; other runs on this machine may hold it for a while
        long bindEnd = System.currentTimeMillis() + 60000;
        // A BindException is retried every 200 ms until 60 seconds have passed, and then it is
        // rethrown.
        while (server == null) {
            try {
                // The port comes from server_url, so the app's own requests reach this server.
                server = new PlatformServer(Uri.parse(app.getString(R.string.server_url)).getPort(), data).start();
            } catch (BindException e) {
                if (System.currentTimeMillis() > bindEnd) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        // These permissions are granted before any activity starts, so the app's permission checks
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // the app's start thread resets the login on a first install: let it end first
        long end = System.currentTimeMillis() + 20000;
        // A versionCode of 0 means the start thread has not finished. The loop polls every 20 ms
        // for up to 20 s and then goes on without failing.
        while (EyuPreference.I().getInt("versionCode", 0) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // This runs the main-thread work posted during start-up. Clearing toasts afterwards keeps
        // a start-up toast from ending waitForStartOrToast early.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Fills both fields and taps the button, and returns the activity so tests can check whether
     * it is finishing.
     */
    private LoginNewActivity login(String account, String password) {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Runs the app until it starts a screen or shows a message (null: nothing started). */
    private Intent waitForStartOrToast() throws InterruptedException {
        // Polls for up to 15 s and idles the main looper on each pass, so callbacks posted from
        // network threads get to run. getNextStartedActivity consumes the intent it returns.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // A toast with no screen start returns null, which is how the refusal tests expect it.
            if (next != null || ShadowToast.getLatestToast() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing happened");
    }

    /**
     * The personId and the IM identifier differ: for teacher1 they are 10001 and 33010010001.
     */
    private void assertLoggedInAs(String personId, String identifier) {
        assertTrue(EyuPreference.I().getBoolean("ifhaslogin", false));
        assertEquals(personId, EyuPreference.I().getPersonId());
        assertEquals(personId, ((JyUser) EyuApplication.I.readObject("eyu.user")).getPersonid());
        assertEquals(identifier, TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void goodLoginOpensMainWithUserStored() throws Exception {
        LoginNewActivity login = login("teacher1", "123456");

        assertEquals(MainActivity.class.getName(), waitForStartOrToast().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertLoggedInAs("10001", "33010010001");
        assertEquals("1", EyuPreference.I().getUserType());
        assertEquals("123456", EyuPreference.I().getPwd());
        // the user's service URLs (the login answer's, without a trailing slash)
        assertEquals(server.baseUrl(), HttpActions.NETDISK_CMS_FT);
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        login("teacher1", "");

        assertNull(waitForStartOrToast());
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // An empty password is refused in the app. The empty sessions collection shows that no
        // login request reached the server.
        assertEquals(0, server.data().collection("sessions").size());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        login("teacher1", "654321");

        assertNull(waitForStartOrToast());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(EyuPreference.I().getBoolean("ifhaslogin", false));
        // An empty IM login user means the IM was never logged in.
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void ticketExtrasLogInWithTheTicket() throws Exception {
        // The sysCode and ticket extras log in with no typing. The ticket tk-student1 maps to
        // student 10002, whose userType is 0.
        Intent intent = new Intent(app, LoginNewActivity.class).putExtra("sysCode", "portal").putExtra("ticket", "tk-student1");
        Robolectric.buildActivity(LoginNewActivity.class, intent).setup();

        assertEquals(MainActivity.class.getName(), waitForStartOrToast().getComponent().getClassName());
        assertLoggedInAs("10002", "33010010002");
        assertEquals("0", EyuPreference.I().getUserType());
    }

    @Test
    public void nextStartGoesStraightToMainThenLogoutBackToLogin() throws Exception {
        login("teacher1", "123456");
        // MainActivity gets the intent the login started, just as it would after a real login.
        Robolectric.buildActivity(MainActivity.class, waitForStartOrToast()).setup();

        // a new process: the user only in its file, IM signed out
        EyuApplication.I.setJyUser(null);
        EyuApplication.init_im_finish = false;
        TIMManager.getInstance().logout(null);
        // LaunchActivity must restore the session from the stored user file and go straight to the
        // main screen.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(MainActivity.class.getName(), waitForStartOrToast().getComponent().getClassName());
        assertLoggedInAs("10001", "33010010001");

        // Just opening the login screen logs the user out, clearing the flag, the stored user and
        // the personId.
        Robolectric.buildActivity(LoginNewActivity.class).setup();
        assertFalse(EyuPreference.I().getBoolean("ifhaslogin", false));
        assertNull(EyuApplication.I.readObject("eyu.user"));
        assertEquals("", EyuPreference.I().getPersonId());
        // The IM logout finishes in a main-looper callback, so the looper is idled before the IM
        // user is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void theNextAccountOnThePhoneReadsAndWritesItsOwnDatabase() throws Exception {
        login("teacher1", "123456");
        waitForStartOrToast();
        // This row goes into teacher1's database.
        EyuApplication.I.getDaoSession().getUserDao().insert(new User(null, "10009", "王老师的同事"));

        Robolectric.buildActivity(LoginNewActivity.class).setup();   // logged out
        login("student1", "123456");
        waitForStartOrToast();
        assertLoggedInAs("10002", "33010010002");
        // No row for 10009 shows that student1 reads a different database from teacher1's.
        assertEquals(0, EyuApplication.I.getDaoSession().getUserDao().queryBuilder()
                .where(UserDao.Properties.PersonId.eq("10009")).count());
    }

    @Test
    public void cameraAllowedOnMainOpensTheScanner() throws Exception {
        // the main screen comes after a login (its message tab lists the user's conversations)
        login("teacher1", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStartOrToast()).setup().get();
        // Feeds the grant result straight into the callback instead of going through a permission
        // dialog.
        main.onRequestPermissionsResult(MainActivity.PERMISSION_REQUESTCODE_CAMERA_SAN,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The scanner screen is checked by its class name string.
        assertEquals("com.tallalix.zbar.scanqr.CaptureZbarActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
