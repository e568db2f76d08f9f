package net.cylalix.app.eyu.ui.work;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import net.cylalix.app.eyu.entity.ImagePackage;
import net.cylalix.app.eyu.ui.spatial.view.SpatialImagePreviewActivity;
import net.cylalix.app.eyu.utils.FileUtil;

/**
 * Attachments of homework: sizes and opening them.
 */
public class WorkExtraUtil {
    /** Plays a local video (path) or a video URL in the phone's player. */
    public static void openVideo(Activity activity, String path) {
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Plays a local audio file (path) or an audio URL in the phone's player. */
    public static void openLocalAudio(Activity activity, String path) {
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "audio/*");
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** The pictures in the picture preview, opened at index. */
    public static void openPic(Activity activity, ImagePackage imagePackage, int index) {
        SpatialImagePreviewActivity.launch(activity, new ArrayList<String>(imagePackage.getUrls()), index);
    }

    public static String formetFileSize(long size) {
        return FileUtil.formatFileSize(size);
    }
}
