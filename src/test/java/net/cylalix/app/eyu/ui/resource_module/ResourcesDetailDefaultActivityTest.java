/*
 * Checks the resource detail screen against the fake server. Every test builds the screen from
 * intent(), whose ResourcesBean sets the format code that picks the viewer fragment and a download
 * URL on the server; left unchanged, fid 900001 downloads as the five bytes of hello. The menu
 * sheet behind the top-right button offers share, collect and download, and choose() taps its
 * items by their text. One test opens an image screen twice to check that closing the first still
 * leaves the second a usable bitmap.
 */
package net.cylalix.app.eyu.ui.resource_module;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.module.resource.ResourcesTestBase;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourcesDetailDefaultActivityTest extends ResourcesTestBase {
    /**
     * Resource type 0 unless a test asks for another; the collect test uses 2.
     */
    private ResourcesDetailDefaultActivity open(String format, String ext) {
        return open(format, ext, 0);
    }

    private ResourcesDetailDefaultActivity open(String format, String ext, int resourceType) {
        return Robolectric.buildActivity(ResourcesDetailDefaultActivity.class, intent(format, ext, resourceType)).setup().get();
    }

    private Intent intent(String format, String ext, int resourceType) {
        // contentId f1 differs from fid and resId 900001; the collect record is later found by
        // 900001, not by f1.
        ResourcesBean res = new ResourcesBean();
        res.setContentId("f1");
        res.setTitle("第一课." + ext);
        res.setFid("900001");
        res.setResId("900001");
        res.setFileExt(ext);
        res.setFileLength(5);
        res.setFormat(format);
        res.setResourceType(resourceType);
        res.setDownUrl(server.baseUrl() + "/cmsft/file/download/900001");
        // The bean goes in as a Serializable extra, which the picture test reads back and changes.
        return new Intent(RuntimeEnvironment.getApplication(), ResourcesDetailDefaultActivity.class)
                .putExtra("resourceInfo", res).putExtra("editType", 1);
    }

    /**
     * Looks among the direct children of the latest dialog's content layout, matches TextViews by
     * exact text, and fails with the item's name if none matches.
     */
    private void choose(String item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) sheet.findViewById(android.R.id.content);
        ViewGroup list = (ViewGroup) box.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof TextView && item.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    @Test
    public void documentIsDownloadedAndShared() throws Exception {
        final ResourcesDetailDefaultActivity a = open("FMT01", "pdf");
        // A fresh bean with the same fid and extension gives the path the download is expected at.
        final File file = new File(new ResourcesBean() {{ setFid("900001"); setFileExt("pdf"); }}.getDownLoadFilePath());
        // Waiting for all 5 bytes, not just for the file to exist, keeps a partly written file
        // from passing.
        waitFor(() -> file.isFile() && file.length() == 5);
        assertEquals("hello", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        a.findViewById(R.id.rightBtn).performClick();
        choose("分享");
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals("net.cylalix.app.eyu.ui.addressbook.ChooseContactActivity", share.getComponent().getClassName());
        assertTrue(share.hasExtra("resourceBean"));
    }

    @Test
    public void aVideoMenuOpensFromThePlayer() {
        ResourcesDetailDefaultActivity a = open("FMT04", "mp4");
        // For a video the menu opens from the player's expand button rather than from rightBtn.
        a.findViewById(R.id.topright_expand_btn).performClick();
        choose("分享");
        assertEquals("net.cylalix.app.eyu.ui.addressbook.ChooseContactActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSharedResourceIsCollectedOnce() throws Exception {
        ResourcesDetailDefaultActivity a = open("FMT01", "doc", 2);
        a.findViewById(R.id.rightBtn).performClick();
        choose("收藏");
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collect record is keyed by 900001 and takes its title from the bean.
        assertEquals("第一课.doc", item("collects", "contentId", "900001").get("title").getAsString());
        a.findViewById(R.id.rightBtn).performClick();
        choose("收藏");
        // Collecting the same resource again is answered with the already-collected toast.
        waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPictureIsDownloadedFromItsMenuAndOpened() throws Exception {
        final ResourcesDetailDefaultActivity a = open("FMT02", "jpg");
        a.findViewById(R.id.rightBtn).performClick();
        choose("下载");
        // The download is asynchronous, so the test peeks until a started activity appears without
        // consuming it, then takes it on the next line.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction()); // another app opens it
    }

    @Test
    public void aPictureOpensAgainAfterItsScreenClosed() throws Exception {
        // A real 8x8 PNG is stored in base64 under fid pic1 in the server's files store, so the
        // screen has an image it can decode.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject stored = new JsonObject();
        stored.addProperty("fid", "pic1");
        stored.addProperty("data", Base64.getEncoder().encodeToString(png.toByteArray()));
        server.data().add("files", stored);
        Intent intent = intent("FMT02", "png", 0);
        // The bean is read back, pointed at pic1 and put in again, so the intent carries the
        // change.
        ResourcesBean res = (ResourcesBean) intent.getSerializableExtra("resourceInfo");
        res.setFid("pic1");
        res.setDownUrl(server.baseUrl() + "/cmsft/file/download/pic1");
        intent.putExtra("resourceInfo", res);
        // The second pass fails if the bitmap it shows is one the first screen's teardown
        // recycled.
        for (int time = 0; time < 2; time++) {
            ActivityController<ResourcesDetailDefaultActivity> screen =
                    Robolectric.buildActivity(ResourcesDetailDefaultActivity.class, intent).setup();
            final ImageView image = (ImageView) screen.get().findViewById(R.id.imgView_preview);
            waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
            assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
            // Pause, stop and destroy run the first screen's full teardown before the second
            // screen opens.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void eachKindOpensItsViewer() {
        // FMT02, FMT03 and FMT04 pick the image, audio and video viewers.
        assertTrue(open("FMT02", "jpg").getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ResourcesDetailImageFragment);
        assertTrue(open("FMT03", "mp3").getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ResourcesDetailAudioFragment);
        assertTrue(open("FMT04", "mp4").getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ResourcesDetailVideoFragment);
        // a document from a chat's resource message comes with no format
        assertTrue(open(null, "pdf").getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ResourcesDetailOtherFragment);
    }
}
