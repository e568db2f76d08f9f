/*
 * Checks that commands from the PC end up stored in AppData or posted on the event bus, and that
 * refusals and a lost PC end the class. The test subscribes to choose-name and quit events for its
 * own lifetime, drives the PC through send, classOver and stop, and polls for each outcome with
 * waitFor.
 */
package com.cylalix.eschoolbag.mobclass.service.socketclient;

import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.ClassroomTestBase;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventChooseName;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventQuit;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each command of the PC reaches its handler: stored in AppData or posted as its event. */
public class SocketClientHandlerTest extends ClassroomTestBase {
    /**
     * Events are added on whatever thread posts them while the test thread reads, hence a
     * copy-on-write list.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(EventChooseName e) {
        events.add(e);
    }

    @Subscribe
    public void on(EventQuit e) {
        events.add(e);
    }

    @Before
    public void listen() {
        // JUnit runs the base class's @Before first, so this registers on the bus that exists
        // after joinPc cleared the old one.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** Quit posted, the toast shown and the link released. */
    private Callable<Boolean> quitWith(final String toast) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Looks at the last event only; the toast text tells one quit from an earlier one.
                return !events.isEmpty() && events.get(events.size() - 1) instanceof EventQuit
                        && toast.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void pcCommandsReachTheirHandlers() throws Exception {
        // joining: header 2 gave the file port, header 5 the class's students
        assertTrue(AppData.getData().getBigFileListenPort().getMultiBigFileListenPort() > 0);
        assertEquals("王芳", AppData.getData().getSNameById("s2"));

        // The chosen id resolves to the name stored at joining; the wait needs both the event and
        // AppData's locked state before the name is checked.
        pc.send(120, Collections.singletonMap("selectedStudentId", "s2"));
        pc.send(40, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !events.isEmpty() && AppData.getData().isLocked();
            }
        });
        assertEquals("王芳", ((EventChooseName) events.get(0)).getName());

        pc.classOver();
        // The disconnect gets its own wait, as the quit condition does not look at the link.
        waitFor(quitWith(string(R.string.class_over)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !MainSocket.getSocket().isConnected();
            }
        });
    }

    @Test
    public void refusedSignInShowsThePcsMessageAndQuits() throws Exception {
        // A login for a class the PC does not know; the PC's refusal text becomes the toast.
        MainSocket.getSocket().send(GsonUtils.getByte(CommandProtocol.Login, Collections.singletonMap("classId", "c999")));
        waitFor(quitWith("This class is not open on the PC"));

        // no message (a null content): the general failure text
        events.clear();
        // With the list cleared, only a quit posted by this call can pass the check.
        SocketClientHandler.handlerResult("{\"commandHeader\":1,\"commandContent\":null}");
        waitFor(quitWith(string(R.string.connect_failed1)));
    }

    @Test
    public void pcGoneEndsTheClass() throws Exception {
        // Stopping the PC drops the link from its side; the client alone must notice it and quit.
        pc.stop();
        waitFor(quitWith(string(R.string.connect_failed2)));
        assertFalse(MainSocket.getSocket().isConnected());
    }
}
