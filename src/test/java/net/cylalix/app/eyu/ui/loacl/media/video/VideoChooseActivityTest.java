/*
 * Tests the video picker screen with items handed to it directly or through the static
 * VideoUtils.sImageItems selection. The intent's action and extras decide what the upload button
 * does: the plain pick action with uploadVideo false returns the chosen paths, while the homework
 * action uploads the file to the fake server and hands it in. Each video is a real 16-byte file in
 * the resources folder, so its path and size can be checked afterwards.
 */
package net.cylalix.app.eyu.ui.loacl.media.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.module.resource.ResourcesTestBase;
import net.cylalix.app.eyu.ui.loacl.media.photo.ImageItem;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoChooseActivityTest extends ResourcesTestBase {
    /**
     * Keeps the given intent's action and extras and only sets its target class, so each test
     * chooses the screen's mode through the action it passes.
     */
    private VideoChooseActivity open(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(VideoChooseActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), VideoChooseActivity.class)).setup().get();
    }

    /**
     * Writes 16 zero bytes so the file exists with a known size; that size comes back as
     * resourceSize "16" in the handed-in record.
     */
    private ImageItem video(String name, int durationMs) throws Exception {
        File file = new File(FileUtil.getResourcesFilePath(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        ImageItem item = new ImageItem();
        item.setTitle(name);
        item.setPath(file.getPath());
        item.setDuration(durationMs);
        return item;
    }

    @Test
    public void firstCellRecordsAndTheNextPlaysTheFirstVideo() throws Exception {
        VideoChooseActivity a = open(new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK"));
        ImageItem first = video("班会.mp4", 5000);
        // Two videos go in, but grid position 0 is the record cell, so the list is shifted by one
        // and position 1 is the first video.
        a.initAdapter(new ArrayList<>(Arrays.asList(first, video("公开课.mp4", 8000))));
        GridView grid = (GridView) a.findViewById(R.id.gridGallery);
        grid.performItemClick(null, 0, 0);
        assertEquals(VideoRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        // Playing goes through a chooser; the real play intent sits inside it under EXTRA_INTENT
        // and points at the first file's path.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent play = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(first.getPath(), play.getData().getPath());
    }

    @Test
    public void aChosenVideoIsReturnedWhenNoLimitIsGiven() throws Exception {
        // With uploadVideo false and no maxLength, the upload button hands the selection back to
        // the caller instead of uploading it.
        VideoChooseActivity a = open(new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK").putExtra("uploadVideo", false));
        ImageItem clip = video("班会.mp4", 5000);
        // The button reads the selection from this static list, so adding the clip here is what
        // selects it.
        VideoUtils.sImageItems.add(clip);
        a.findViewById(R.id.btn_upload).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList(clip.getPath()), shadowOf(a).getResultIntent().getStringArrayListExtra("videoUrls"));
    }

    @Test
    public void resubmittedHomeworkWithinTheLimitIsHandedIn() throws Exception {
        // Points the works host at the fake server and rebuilds the URLs derived from it; the
        // device is then made to report a connected Wi-Fi network.
        HttpActions.HOST_AMS_WORKS = server.baseUrl();
        HttpActions.init_HOST_AMS_WORKS();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VideoChooseActivity a = open(new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_STUDENT_WORK_HOMEWORK_AGAIN_UPLOAD_JIAXIAOBANG_liuzhou")
                .putExtra("UserId", "10001").putExtra("UserName", "王老师").putExtra("HwId", "w1").putExtra("maxLength", 60L));
        // A 30000 ms clip against the maxLength of 60 passed above is the within-limit case the
        // test's name refers to.
        VideoUtils.sImageItems.add(video("朗读.mp4", 30000));
        a.findViewById(R.id.btn_upload).performClick();
        // Uploading and handing in are asynchronous, so the test polls the server's
        // homework_commits store for the w1 record before reading it.
        waitFor(() -> item("homework_commits", "hwId", "w1") != null);
        // The fid the server gave the uploaded file, found by the file's name, must appear in the
        // commit's fileResource string, which also carries the original name, extension and size
        // as strings.
        String fid = item("files", "fileName", "朗读.mp4").get("fid").getAsString();
        String handedIn = item("homework_commits", "hwId", "w1").get("fileResource").getAsString();
        assertTrue(handedIn.contains(fid));
        assertTrue(handedIn, handedIn.contains("\"resourceOldName\":\"朗读.mp4\",\"resourceExt\":\"mp4\",\"resourceSize\":\"16\""));
        // The success toast is waited for on its own because it can come after the commit is
        // already stored.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
