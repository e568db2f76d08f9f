/*
 * Runs the QR scanner screen end to end. Each test starts a local PlatformServer on the port of
 * the app's server_url, loaded with scanner/school.json. It logs an account in through that
 * server, sets the text ShadowScanCamera will draw, and opens CaptureZbarActivity. The decoded
 * text decides what follows. Classroom links connect to a ClassroomPc, while class codes, invite
 * links, card codes, homework numbers, login links and other links each lead to their own screen,
 * dialog or toast. Several tests then read the server's stored data. scan() and waitFor() advance
 * Robolectric's main looper while real time passes, because answers from the server and PC arrive
 * asynchronously.
 */
package com.tallalix.zbar.scanqr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.AppContext;
import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;
import com.cylalix.eschoolbag.mobclass.ui.activity.TeacherControllerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.zbar.lib.work.QrcodeWorkDetailActivity;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.classinfo.JoinClassWithQrActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.discovery.ConfirmLoginActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import classroom.pc.ClassroomPc;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import platform.server.DataStore;
import platform.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner as the user meets it: logged in (data scanner/school.json on the server replacement),
 * the camera (ShadowScanCamera) shows a code, and the scanner acts on what it decodes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowScanCamera.class, ShadowScanCamera.Surface.class})
public class CaptureZbarActivityTest {
    // Created per test in startServer. The retry loop runs while this is still null, and stop()
    // shuts it down.
    private PlatformServer server;
    // The scanner last opened by scan(); tests read its isFinishing to see whether it closed after
    // handling a code.
    private CaptureZbarActivity scanner;

    @Before
    public void startServer() throws Exception {
        // Using the port from server_url lets the app's own requests reach the local server
        // without changing any URL.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        DataStore data = DataStore.load(Paths.get(getClass().getResource("/scanner/school.json").toURI()));
        // Retries the bind every 200 ms. Once 30 s have passed with the port still taken, the
        // assertion fails the test; the loop stops as soon as server is set.
        for (long end = System.currentTimeMillis() + 30000; server == null; Thread.sleep(200)) {
            try {
                server = new PlatformServer(port, data).start();
            } catch (BindException e) {
                // the app's server port is taken by another run on this machine: wait for it
                assertTrue("port " + port + " stays taken", System.currentTimeMillis() < end);
            }
        }
        // Tests must not scan before AppContext exists, since classroom links rely on that module.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppContext.getContext() != null; // the classroom module is set up in the background
            }
        });
    }

    @After
    public void stop() {
        // Clears the code so a later test's camera shows no frame unless it sets one; frame()
        // returns null when both properties are empty.
        System.clearProperty(ShadowScanCamera.CODE);
        server.stop();
    }

    @Test
    public void teacherJoinsTheClassroomPc() throws Exception {
        ClassroomPc pc = new ClassroomPc(new String(Files.readAllBytes(Paths.get(
                getClass().getResource("/classroom/pc-data.json").toURI())), StandardCharsets.UTF_8));
        pc.start();
        try {
            // Connecting to the PC is asynchronous, so startsOne is true and scan waits for the
            // controller screen to start.
            Intent started = scan("teacher1", pc.qrText(), true);

            assertEquals(TeacherControllerActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("七年级(1)班", ((ClassSuperBean) started.getSerializableExtra("CLASSINFO")).getClassName());
            // The PC must have received a Login naming the class from the code.
            assertEquals("c701", pc.await(CommandProtocol.Login, 1).getAsJsonObject().get("classId").getAsString());
        } finally {
            // Done in finally so a failed assertion still leaves no socket, app data or PC running
            // for the next test.
            MainSocket.getSocket().release();
            AppData.getData().release();
            pc.stop();
        }
    }

    @Test
    public void controllerClosesWhenThePcRefusesTheClass() throws Exception {
        ClassroomPc pc = new ClassroomPc(new String(Files.readAllBytes(Paths.get(
                getClass().getResource("/classroom/pc-data.json").toURI())), StandardCharsets.UTF_8));
        pc.start();
        try {
            // a new default bus: an earlier test's one posts to that test's main looper
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // Swapping c701 for c999 names a class the PC's data does not have open. The
            // controller still starts, then receives the refusal.
            Intent started = scan("teacher1", pc.qrText().replace("classId=c701", "classId=c999"), true);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return "This class is not open on the PC".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            // By the time it is built from the started intent, the controller has already handled
            // the refusal and is finishing.
            assertTrue(Robolectric.buildActivity(TeacherControllerActivity.class, started).setup().get().isFinishing());
        } finally {
            MainSocket.getSocket().release();
            AppData.getData().release();
            pc.stop();
        }
    }

    @Test
    public void studentIsRefusedTheClassroomLink() throws Exception {
        // With startsOne false, scan returns whatever was started right after decoding; a
        // student's classroom link starts nothing.
        assertNull(scan("student1", "mobclass://connect?ip=127.0.0.1&port=9&classId=c701", false));
        assertEquals("仅支持教师用户连接移动讲台", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentJoinsAClassByItsCode() throws Exception {
        // The text after the prefix is the class code. The confirm dialog shows the class name the
        // server holds for it.
        scan("student1", "TyEduQuicklyJoinClass_AB12CD34", false);
        final NiftyDialogBuilder confirm = waitForDialog(NiftyDialogBuilder.class);
        assertEquals("三年级二班", ((TextView) confirm.findViewById(R.id.tv_class)).getText().toString());

        confirm.findViewById(R.id.nifty_button_right).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return scanner.isFinishing();
            }
        });
        // Joining updates the stored user's classid and adds person 10002 to the class's members
        // on the server.
        assertEquals("3002", EyuApplication.I.getJyUser().getClassid());
        JsonArray members = server.data().find("classes", "classCode", "AB12CD34").getAsJsonArray("members");
        assertTrue(members.contains(new JsonPrimitive("10002")));
        // The cache-clear record for the class reaches the server later, so it is polled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.data().find("cacheClears", "classid", "3002") != null;
            }
        });
    }

    @Test
    public void inviteLinkJoinsItsClassAsTheScannerDoes() throws Exception {
        // The invite link carries classtype and classcode as query parameters and opens
        // JoinClassWithQrActivity instead of joining in the scanner.
        Intent started = scan("teacher1", server.baseUrl() + "/invite/addClassView?classtype=2&classcode=765432", true);
        assertEquals(JoinClassWithQrActivity.class.getName(), started.getComponent().getClassName());
        final JoinClassWithQrActivity join = Robolectric.buildActivity(JoinClassWithQrActivity.class, started).setup().get();
        NiftyDialogBuilder confirm = waitForDialog(NiftyDialogBuilder.class);
        assertEquals("数学兴趣班", ((TextView) confirm.findViewById(R.id.tv_class)).getText().toString());
        confirm.findViewById(R.id.nifty_button_right).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return join.isFinishing();
            }
        });
        assertTrue(server.data().find("teachClasses", "classCode", "765432").getAsJsonArray("members")
                .contains(new JsonPrimitive("10001")));
        // an administrative class's code is refused to a teacher here too
        JoinClassWithQrActivity refused = Robolectric.buildActivity(JoinClassWithQrActivity.class,
                new Intent(started).putExtra("classcode", "AB12CD34")).setup().get();
        assertEquals("不支持加行政班", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        // so is an unknown code's once its class is not found
        final JoinClassWithQrActivity unknown = Robolectric.buildActivity(JoinClassWithQrActivity.class,
                new Intent(started).putExtra("classcode", "999999")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unknown.isFinishing();
            }
        });
        assertEquals("没有查询到相关班级信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardCodeOpensThePersonsCard() throws Exception {
        // The first field after the prefix becomes the personId extra of the card screen.
        Intent started = scan("teacher1", "WHTYQRCodeCard_10009_330100_440100", true);
        assertEquals(ClassUserInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10009", started.getStringExtra("personId"));
        assertTrue(started.getBooleanExtra("otherPlatform", false)); // the person's platform is not the user's
    }

    @Test
    public void teachingClassIsJoinedOnce() throws Exception {
        // Scans the same teaching-class code twice. The first join succeeds and closes the
        // scanner; the second shows the already-member toast and the scanner stays open.
        for (int time = 1; time <= 2; time++) {
            scan("student1", "TyEduQuicklyJoinClass_765432", false);
            NiftyDialogBuilder confirm = waitForDialog(NiftyDialogBuilder.class);
            assertEquals("数学兴趣班", ((TextView) confirm.findViewById(R.id.tv_class)).getText().toString());
            confirm.findViewById(R.id.nifty_button_right).performClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return scanner.isFinishing() || "您已在该班级中".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            // Yields true on the first pass and false on the second, and the member list below
            // holds one entry.
            assertEquals(time == 1, scanner.isFinishing());
        }
        JsonArray members = server.data().find("teachClasses", "classCode", "765432").getAsJsonArray("members");
        assertEquals(1, members.size());
    }

    @Test
    public void teacherMayNotJoinAnAdministrativeClass() throws Exception {
        // A teacher is refused an administrative class: the toast and the finishing scanner are
        // checked right after scan returns.
        scan("teacher1", "TyEduQuicklyJoinClass_AB12CD34", false);
        assertEquals("不支持加行政班", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void unknownTeachingClassCodeIsReported() throws Exception {
        scan("teacher1", "TyEduQuicklyJoinClass_123456", false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "没有查询到相关班级信息".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void unknownCodeAsksToOpenItAsALink() throws Exception {
        // A link that matches none of the known code forms.
        String link = server.baseUrl() + "/notice?id=7";
        scan("teacher1", link, false);
        AlertDialog dialog = waitForDialog(AlertDialog.class);
        assertEquals("是否打开此链接？" + link, shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the browser has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X5BrowserActivity.class.getName(), started.getComponent().getClassName());
        // The browser's URL is the link with the user's personid appended as another query
        // parameter.
        assertEquals(link + "&personid=10001", started.getStringExtra("url"));
    }

    @Test
    public void homeworkCodeOpensItsResourceForATeacher() throws Exception {
        // A plain number is read as a homework resource code. For a teacher it opens the
        // resource's detail page.
        Intent started = scan("teacher1", "1001", true);
        assertEquals(QrcodeWorkDetailActivity.class.getName(), started.getComponent().getClassName());
        // The URL names the resource, its description and the neighbouring codes 1000 and 1002
        // around 1001.
        assertTrue(started.getStringExtra("url").endsWith("ams/qrcode/listen?resId=r88&resCodeDesc=第一课&preQRCode=1000&nextQRCode=1002"));
        // Fetches that URL from the local server to check the page shows the resource's title.
        String page = new OkHttpClient().newCall(new Request.Builder().url(started.getStringExtra("url")).build()).execute().body().string();
        assertTrue(page, page.contains("<h3>第一课</h3>"));
    }

    @Test
    public void teachersHomeworkCodeIsRefusedToAStudent() throws Exception {
        // The same code for a student brings a teacher-only dialog instead of a screen.
        scan("student1", "1001", false);
        AlertDialog dialog = waitForDialog(AlertDialog.class);
        assertEquals("教师专用资源，无法访问", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void unknownHomeworkCodeShowsTheCode() throws Exception {
        // A number with no resource behind it is shown as raw scan text in a dialog.
        scan("student1", "9999", false);
        AlertDialog dialog = waitForDialog(AlertDialog.class);
        assertEquals("二维码扫描结果:9999", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void loginCodeIsConfirmedOnce() throws Exception {
        String code = server.baseUrl() + "/qrlogin?r=api/QRcode/index&token=t-42";
        // The first scan opens ConfirmLoginActivity with the token and makes the server record who
        // scanned it.
        Intent started = scan("teacher1", code, true);
        assertEquals(ConfirmLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t-42", started.getStringExtra("picToken"));
        assertEquals("YOUR_JXB_KEY_330100", server.data().find("qrLogins", "token", "t-42").get("scannedBy").getAsString());

        // Clears the first scan's started screen so the null check below sees only the second
        // scan.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertNull(scan("teacher1", code, false));
        AlertDialog dialog = waitForDialog(AlertDialog.class);
        // A token already scanned is refused with the expired-code dialog.
        assertEquals("二维码已失效，请刷新网页后重新扫描", shadowOf(dialog).getMessage().toString());
    }

    /**
     * Logs the account in on the server replacement and stores the user as the login does, opens
     * the scanner with the camera showing code; gives the screen it starts (waiting for one when
     * startsOne; else the one started right on reading the code, or null).
     */
    private Intent scan(String account, String code, boolean startsOne) throws Exception {
        // Logs in with the fixed password over HTTP, the same way the app's login form does.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/login")
                .post(new FormBody.Builder().add("account", account).add("password", "123456").build())
                .build()).execute().body().string();
        JyUser user = JyUser.parseJSON(answer);
        // Stores the user both as the saved file and as the current user, plus pwd and usessionid,
        // so the scanner's requests are made as this account.
        EyuApplication.I.saveObject(user, "eyu.user");
        EyuApplication.I.setJyUser(user);
        EyuPreference.I().putString("pwd", "123456");
        EyuPreference.I().putString("usessionid", user.getUsessionid());

        // Read by ShadowScanCamera.frame when the scanner starts its preview.
        System.setProperty(ShadowScanCamera.CODE, code);
        scanner = Robolectric.buildActivity(CaptureZbarActivity.class).setup().get();
        // the camera's frame comes a moment after the preview starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        if (!startsOne) {
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // A one-element array lets the anonymous Callable hand the intent back, since it can only
        // capture final locals.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent as it returns it, so it is kept here
                // rather than read again afterwards.
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    // Polls until the latest dialog is of the given type and showing, then returns it cast to that
    // type.
    private static <T extends Dialog> T waitForDialog(final Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return type.isInstance(dialog) && dialog.isShowing();
            }
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Runs the main thread's work (and its clock) until the condition holds (10 s at most). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round advances the looper clock by 20 ms and sleeps 10 ms of real time so server
        // and PC threads can answer. After 10 s, a false check fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
