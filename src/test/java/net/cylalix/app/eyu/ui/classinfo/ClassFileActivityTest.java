/*
 * Tests the class-files screen for group 3001 against the test server. A refresh lists a folder
 * and a file. Clicking the folder opens the next level with the folder's id, and clicking the file
 * opens a detail page with its more button. A file handed back as a picker result is uploaded
 * through the shared NetdiskUploadManager queue and appears after the next refresh. A second test
 * checks that leaving the audio picker without a choice queues nothing.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.article.UploadAudioFrequencyActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.ui.resource_module.ResourcesDetailDefaultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassFileActivityTest extends LoggedInTestBase {

    /** The pull header's animation needs a running clock: the looper runs without moving it. */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Sleeps for real time between looper runs: at most 500 rounds of 20 ms, about 10 seconds,
        // before the final assert fails with "timed out".
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void theClassFilesAreListedAndAnUploadedFileJoinsThem() throws Exception {
        // The upload queue is a singleton, so entries left by earlier tests are cleared first.
        NetdiskUploadManager.instance().getUploadList().clear();
        Intent intent = new Intent(EyuApplication.I, ClassFileActivity.class).putExtra("groupId", "3001").putExtra("DirName", "班级文件");
        final ClassFileActivity activity = Robolectric.buildActivity(ClassFileActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        final ClassFileAdapter adapter = (ClassFileAdapter) list.getAdapter();
        // Calls the refresh handler directly with no pull gesture, which starts the list load.
        activity.onRefresh(null);
        waitUntil(() -> adapter.getData().size() == 2);
        assertEquals("期中复习", adapter.getItem(0).getTitle());
        assertEquals("课程表.pdf", adapter.getItem(1).getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_upload).getVisibility());

        clickItem(list, 0);
        Intent folder = shadowOf(activity).getNextStartedActivity();
        // The folder's own id is passed as parentId so that the next screen lists its contents.
        assertEquals("cd1", folder.getStringExtra("parentId"));
        assertEquals("期中复习", folder.getStringExtra("DirName"));
        clickItem(list, 1);   // a file's detail offers its more menu (推送到课堂, 分享, ...)
        ResourcesDetailDefaultActivity detail = Robolectric.buildActivity(ResourcesDetailDefaultActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rightBtn).getVisibility());

        File file = new File(Files.createTempDirectory("cf").toFile(), "家长会.txt");
        Files.write(file.toPath(), "周五下午".getBytes("UTF-8"));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // Delivers the picker result directly, with request code 188 and the "paths" list the
        // activity reads.
        activity.onActivityResult(188, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        assertEquals("文件上传中...", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> server.data().find("classFiles", "title", "家长会.txt") != null
                && NetdiskUploadManager.instance().getUploadList().isEmpty());
        activity.onRefresh(null);
        // The refreshed list now ends with the uploaded file as its third item.
        waitUntil(() -> adapter.getData().size() == 3);
        assertEquals("家长会.txt", adapter.getItem(2).getTitle());
    }

    @Test
    public void theAudioPickerLeftWithoutAChoiceUploadsNothing() {
        NetdiskUploadManager.instance().getUploadList().clear();
        Intent intent = new Intent(EyuApplication.I, ClassFileActivity.class).putExtra("groupId", "3001").putExtra("DirName", "班级文件");
        ClassFileActivity activity = Robolectric.buildActivity(ClassFileActivity.class, intent).setup().get();
        UploadAudioFrequencyActivity.launchSelfForResult(activity, false, 18);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        UploadAudioFrequencyActivity picker = Robolectric.buildActivity(UploadAudioFrequencyActivity.class, started).setup().get();
        // done() with nothing picked; its own result code and intent are handed back unchanged.
        picker.done();
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(NetdiskUploadManager.instance().getUploadList().isEmpty());
    }
}
