/*
 * Robolectric tests of the netdisk space and upload flows against the base class's local server.
 * Zero-filled test files are written into the app's resource folder and handed either straight to
 * NetdiskUploadManager or to VideoChooseActivity through VideoUtils.sImageItems. The tests then
 * wait until the server's data holds the expected record or the upload list is empty. Other tests
 * cover creating the netdisk when the my-resources page opens, refusing an upload beyond capacity,
 * the picker's returned paths and its empty-choice refusal, and closing the help screen.
 */
package net.cylalix.app.eyu.recast.module.resource;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.helper.ResourceDbHelper;
import net.cylalix.app.eyu.recast.module.resource.adapter.MyResourcesAdapter;
import net.cylalix.app.eyu.recast.utils.SPUtils;
import net.cylalix.app.eyu.ui.loacl.media.photo.ImageItem;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoChooseActivity;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoUtils;
import net.cylalix.app.eyu.ui.netdisk.NetdiskHelpdeskActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.ui.resources.ResourcesMainActivity;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpaceAndUploadTest extends ResourcesTestBase {
    /**
     * Creates or overwrites name in the resources folder with size zero bytes, so file("a.mp4",
     * 64) gives a 64-byte file; the tests rely on its name and length.
     */
    private File file(String name, int size) throws Exception {
        File file = new File(FileUtil.getResourcesFilePath(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void myResourcesPageCreatesTheNetdiskAndListsIt() throws Exception {
        final ResourcesMainActivity a = Robolectric.buildActivity(ResourcesMainActivity.class).setup().get();
        // The list is looked up inside the condition because the view may not exist yet; the wait
        // ends once the adapter holds three entries from the dataset.
        waitFor(() -> {
            RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
            return list != null && ((MyResourcesAdapter) list.getAdapter()).getData().size() == 3;
        });
        assertTrue(SPUtils.Instance().getBoolean("isCreateNetdisk", false));
        // The local database gets its own wait; blockingFirst reads the first list the query
        // emits, which must reach three entries.
        waitFor(() -> ResourceDbHelper.getMyResourceList().blockingFirst().size() == 3);
    }

    @Test
    public void uploadBeyondTheCapacityIsRefused() throws Exception {
        // Only personid and loginPlatformCode are set, and the other JyUser fields stay as Gson
        // leaves them for missing keys. For person 10003 the test expects the capacity toast and
        // no file record on the server.
        JsonObject user = new JsonObject();
        user.addProperty("personid", "10003");
        user.addProperty("loginPlatformCode", "330100");
        EyuApplication.I.setJyUser(new Gson().fromJson(user, JyUser.class));
        NetdiskUploadManager.instance().addUploadFiles(Collections.singletonList(file("大文件.mp4", 64)), "0");
        waitFor(() -> "上传失败，网盘容量不足!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(item("files", "fileName", "大文件.mp4"));
        // Empties the singleton queue that this upload was added to.
        NetdiskUploadManager.instance().clearAllUploadFiles();
    }

    @Test
    public void pickedVideoIsUploadedToTheNetdiskFolder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // This action, together with the UserId and parentCatalogId extras, makes the picker
        // upload into netdisk folder d2; the last assertion checks that parentId.
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_liuzhou")
                .setClass(RuntimeEnvironment.getApplication(), VideoChooseActivity.class)
                .putExtra("UserId", "10001").putExtra("parentCatalogId", "d2");
        VideoChooseActivity a = Robolectric.buildActivity(VideoChooseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageItem video = new ImageItem();
        video.setPath(file("公开课.mp4", 32).getPath());
        // The picker's selection is read from the static VideoUtils.sImageItems list, so adding
        // the item here marks the video as chosen before the click.
        VideoUtils.sImageItems.add(video);
        a.findViewById(R.id.btn_upload).performClick();
        // The activity finishes right after the click while the upload runs on in the background,
        // so the test waits for the server record and then for an empty queue.
        assertTrue(a.isFinishing());
        waitFor(() -> item("netdisk", "title", "公开课.mp4") != null);
        waitFor(() -> NetdiskUploadManager.instance().getUploadList().isEmpty());
        assertEquals("d2", item("netdisk", "title", "公开课.mp4").get("parentId").getAsString());
    }

    @Test
    public void aFailedTransferLetsTheNextUploadRun() throws Exception {
        String store = HttpActions.NETDISK_FILEUPLOAD_URL;
        HttpActions.NETDISK_FILEUPLOAD_URL = "http://127.0.0.1:9/cmsft/file/upload";   // the file store can't be reached
        NetdiskUploadManager.instance().addUploadFiles(Collections.singletonList(file("旧笔记.txt", 8)), "0");
        // The first upload's transfer fails; the wait ends when its entry, the first in the list,
        // reports status 3.
        waitFor(() -> NetdiskUploadManager.instance().getUploadList().get(0).getUploadStatus() == 3);

        // The working URL is put back before the second file is queued, so the second file's
        // arrival on the server shows that the failed entry does not hold up the queue.
        HttpActions.NETDISK_FILEUPLOAD_URL = store;
        NetdiskUploadManager.instance().addUploadFiles(Collections.singletonList(file("新笔记.txt", 8)), "0");
        waitFor(() -> item("netdisk", "title", "新笔记.txt") != null);
    }

    @Test
    public void textbookUploadLandsInTheChapter() throws Exception {
        // Teaching uploads carry a chapter id and a chapter name; the record must land in
        // textbookRes with chapterId ch2.
        NetdiskUploadManager.instance().addUploadTeachFiles(Collections.singletonList(file("练习.doc", 16)), "ch2", "第二单元");
        waitFor(() -> item("textbookRes", "title", "练习.doc") != null);
        assertEquals("ch2", item("textbookRes", "title", "练习.doc").get("chapterId").getAsString());
    }

    @Test
    public void pickerReturnsTheChosenVideoAndRefusesAnEmptyChoice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK")
                .setClass(RuntimeEnvironment.getApplication(), VideoChooseActivity.class);
        // No video has been added in this test yet, so the click shows the empty-choice toast and
        // the screen closes.
        VideoChooseActivity empty = Robolectric.buildActivity(VideoChooseActivity.class, intent).setup().get();
        empty.findViewById(R.id.btn_upload).performClick();
        assertEquals("请选择上传的视频", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        VideoChooseActivity a = Robolectric.buildActivity(VideoChooseActivity.class, intent).setup().get();
        ImageItem video = new ImageItem();
        video.setPath(file("班会.mp4", 8).getPath());
        VideoUtils.sImageItems.add(video);
        a.findViewById(R.id.btn_upload).performClick();
        // With the plain pick action the picker does not upload; it returns the chosen paths in
        // the result intent's paths list.
        assertEquals(video.getPath(), shadowOf(a).getResultIntent().getStringArrayListExtra("paths").get(0));
    }

    @Test
    public void helpPictureClosesOnTap() {
        NetdiskHelpdeskActivity a = Robolectric.buildActivity(NetdiskHelpdeskActivity.class).setup().get();
        a.findViewById(R.id.leftBtn).performClick();
        assertTrue(a.isFinishing());
    }
}
