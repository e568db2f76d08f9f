/*
 * Exercises NetdiskUploadManager's class-file upload without UI, against a SchoolSession server.
 * Done subscribes to RxBus and keeps the payload of type-3 events. A successful upload by a class
 * member ends in a stored record, a success toast, a type-3 event carrying the parent id "0", and
 * an empty queue. An upload by a user outside class 3001 ends in a failure toast and leaves its
 * entry in the queue with status 3.
 */
package net.cylalix.app.eyu.ui.classinfo;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.SchoolSession;
import net.cylalix.app.eyu.recast.rx.BaseEventBean;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassFileUploadTest {
    private SchoolSession session;

    /**
     * A plain RxBus subscriber: of the events it receives, only those of type 3 overwrite parent
     * with their payload.
     */
    public static class Done {
        public Object parent;

        public void onEventMainThread(BaseEventBean event) {
            if (event.getType() == 3) {
                parent = event.getEvent();
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        session = new SchoolSession();
        // The manager is a singleton, so any running uploads are paused and the queue is emptied
        // before each test.
        NetdiskUploadManager.instance().pauseAllUploadFiles();
        NetdiskUploadManager.instance().getUploadList().clear();
    }

    @After
    public void tearDown() {
        // Stops the session's server so that the next test starts its own.
        session.stop();
    }

    private static File file(String name) throws Exception {
        File file = new File(Files.createTempDirectory("class-file").toFile(), name);
        Files.write(file.toPath(), "期中考试安排".getBytes("UTF-8"));
        return file;
    }

    @Test
    public void aClassFileIsStoredAndFiledInTheClass() throws Exception {
        session.login("teacher1");
        Done done = new Done();
        RxBus.register(done);
        NetdiskUploadManager.instance().addUploadClassFiles(Collections.singletonList(file("考试安排.txt")), "3001", "0");
        // Polls until the type-3 event has arrived, then unsubscribes Done so it receives no
        // events from later tests.
        SchoolSession.waitFor(() -> done.parent != null);
        RxBus.unregister(done);

        // The event payload is the same parent id "0" that was passed to addUploadClassFiles.
        assertEquals("0", done.parent);
        JsonObject filed = session.server.data().find("classFiles", "title", "考试安排.txt");
        assertNotNull(filed);
        assertEquals("3001", filed.get("groupId").getAsString());
        assertEquals("资源文件\"考试安排.txt\"上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(NetdiskUploadManager.instance().getUploadList().isEmpty());
    }

    @Test
    public void aFileForAClassTheUserIsNotInFails() throws Exception {
        session.login("teacher2");
        NetdiskUploadManager.instance().addUploadClassFiles(Collections.singletonList(file("名单.txt")), "3001", "0");
        SchoolSession.waitFor(() -> "资源文件\"名单.txt\"上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed entry stays first in the queue, with the status value 3 that a failed upload
        // is left in.
        assertEquals(3, NetdiskUploadManager.instance().getUploadList().get(0).getUploadStatus());
    }
}
