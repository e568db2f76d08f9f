package net.cylalix.app.eyu.ui.work;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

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

    public static String formetFileSize(long size) {
        return FileUtil.formatFileSize(size);
    }
}
