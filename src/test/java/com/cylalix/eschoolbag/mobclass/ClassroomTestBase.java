package com.cylalix.eschoolbag.mobclass;

import android.app.Application;
import android.os.Looper;

import com.MobClass;

import com.cylalix.eschoolbag.mobclass.handler.ScanHandler;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;
import com.cylalix.eschoolbag.mobclass.ui.activity.WkActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import classroom.pc.ClassroomPc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone joined to the classroom PC stand-in (its data: classroom/pc-data.json) as a teacher
 * does. The module is set up as the app does (MobClass.init), without the rest of the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ClassroomTestBase {
    protected ClassroomPc pc;
    protected ClassSuperBean joined;

    @Before
    public void joinPc() throws Exception {
        // a new default bus per test: the old one's main-thread poster belongs to the last test's looper
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MobClass.init(RuntimeEnvironment.getApplication(), 0);
        pc = new ClassroomPc(new String(Files.readAllBytes(Paths.get(
                getClass().getResource("/classroom/pc-data.json").toURI())), StandardCharsets.UTF_8));
        pc.start();
        ScanHandler scan = new ScanHandler(Robolectric.setupActivity(WkActivity.class));
        scan.setOnScanHandlerListener(new ScanHandler.OnScanHandlerListener() {
            public void onFinish() {
            }

            public void onEntry() {
            }

            public void onRestartPreview() {
            }

            public void onLoginClass(ClassSuperBean superBean) {
                joined = superBean;
            }

            public void onConnectError(String ssid) {
            }
        });
        scan.handlerResult(pc.qrText());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return joined != null && !AppData.getData().getCurrentClassStudents().isEmpty();
            }
        });
    }

    @After
    public void leavePc() {
        MainSocket.getSocket().release();
        AppData.getData().release();
        pc.stop();
    }

    /** Runs the main thread's work (and its clock) until the condition holds (5 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
