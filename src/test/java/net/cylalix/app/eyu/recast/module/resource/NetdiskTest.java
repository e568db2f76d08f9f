/*
 * Robolectric tests of the netdisk screens and the uploader against the test server from
 * ResourcesTestBase. They cover listing a folder, creating a folder through the dialog, picking
 * pictures from the external Pictures directory to upload, uploading a file directly, and a
 * picture tapped twice. Server work is awaited with waitFor, and results are checked through
 * item(collection, field, value) lookups on the netdisk and files data. NetdiskUploadManager is
 * reached through instance(), so the upload tests wait for its list to empty before ending.
 */
package net.cylalix.app.eyu.recast.module.resource;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.module.resource.activity.DirResourceListActivity;
import net.cylalix.app.eyu.recast.module.resource.adapter.MyResourcesAdapter;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetdiskTest extends ResourcesTestBase {
    @Test
    public void folderListShowsTheUsersFolderFoldersFirst() throws Exception {
        // DirContentId 0 with a userId opens the user's top folder. The test expects three
        // entries, the folder 教案 first and the PDF third.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirResourceListActivity.class)
                .putExtra("DirContentId", "0").putExtra("DirName", "我的资源").putExtra("userId", "10001");
        final DirResourceListActivity a = Robolectric.buildActivity(DirResourceListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // The pull header's own animation needs a running clock: the refresh is started directly.
        a.onRefresh(null);
        // The load is asynchronous, so the adapter's data size is polled until all three entries
        // arrive.
        waitFor(() -> ((MyResourcesAdapter) list.getAdapter()).getData().size() == 3);
        MyResourcesAdapter adapter = (MyResourcesAdapter) list.getAdapter();
        assertEquals("教案", adapter.getItem(0).getTitle());
        assertEquals("第一课.pdf", adapter.getItem(2).getTitle());
    }

    @Test
    public void newFolderIsCreatedAndListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirResourceListActivity.class)
                .putExtra("DirContentId", "d1").putExtra("DirName", "教案");
        final DirResourceListActivity a = Robolectric.buildActivity(DirResourceListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        a.onRefresh(null);
        // Folder d1 has no entries on the test server, so the adapter shows its empty view, which
        // holds the create-folder button.
        waitFor(() -> ((MyResourcesAdapter) list.getAdapter()).getEmptyView() != null);
        // RecyclerView adds its child views only during layout, so without measure and layout the
        // empty view's button would not be found.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewById(R.id.btn_create_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty name must only show the prompt toast. Idling the looper lets
        // the toast be recorded before it is read.
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入文件夹名称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_folder_name)).setText("第一单元");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ((MyResourcesAdapter) list.getAdapter()).getData().size() == 1);
        // The new folder must be stored with parentId d1, the folder whose list was open.
        assertEquals("d1", item("netdisk", "title", "第一单元").get("parentId").getAsString());
    }

    @Test
    public void picturesPickedForAFolderAreUploadedThere() throws Exception {
        // Two 8-byte files in the shared Pictures directory give the picker images to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"板书.jpg", "黑板.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                out.write(new byte[8]);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirResourceListActivity.class)
                .putExtra("DirContentId", "d1").putExtra("DirName", "教案");
        DirResourceListActivity a = Robolectric.buildActivity(DirResourceListActivity.class, intent).setup().get();
        a.findViewById(R.id.btn_upload).performClick();
        // the action sheet's 图片
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(1).performClick();
        // The upload screen starts the picker for a result, so the test builds the picker from
        // that same intent. It then taps the first image and passes the picker's result code and
        // intent back through receiveResult.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ImagesSelectorActivity picker = Robolectric.buildActivity(ImagesSelectorActivity.class, pick).setup().get();
        ((ViewGroup) picker.findViewById(R.id.image_list)).getChildAt(0).performClick();
        picker.findViewById(R.id.done).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> item("netdisk", "title", "板书.jpg") != null);
        assertEquals("d1", item("netdisk", "title", "板书.jpg").get("parentId").getAsString());
        // The test ends only once the upload list is empty, so no upload is left running in the
        // manager.
        waitFor(() -> NetdiskUploadManager.instance().getUploadList().isEmpty());
    }

    @Test
    public void uploadStoresTheFileAndCreatesTheResource() throws Exception {
        // The file is created under FileUtil's resources path and handed to the manager with the
        // target folder d1, with no screen involved.
        File file = new File(FileUtil.getResourcesFilePath(), "作业.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("作业内容".getBytes("UTF-8"));
        }
        NetdiskUploadManager.instance().addUploadFiles(Collections.singletonList(file), "d1");
        waitFor(() -> item("netdisk", "title", "作业.txt") != null);
        waitFor(() -> NetdiskUploadManager.instance().getUploadList().isEmpty());
        assertEquals("d1", item("netdisk", "title", "作业.txt").get("parentId").getAsString());
        // The stored size must equal the bytes written, which is the UTF-8 length of the text.
        assertEquals(file.length(), item("files", "fileName", "作业.txt").get("size").getAsLong());
    }

    @Test
    public void aPictureTappedTwiceIsPickedOnce() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // An empty file is enough for the picker to list a picture.
        new FileOutputStream(new File(pictures, "板书.jpg")).close();
        ImagesSelectorActivity picker = Robolectric.buildActivity(ImagesSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagesSelectorActivity.class).putExtra("max_count", 9)).setup().get();
        View picture = ((ViewGroup) picker.findViewById(R.id.image_list)).getChildAt(0);
        picture.performClick();
        picture.performClick();
        picker.findViewById(R.id.done).performClick();
        assertEquals(1, shadowOf(picker).getResultIntent().getStringArrayListExtra("urls").size());
    }
}
