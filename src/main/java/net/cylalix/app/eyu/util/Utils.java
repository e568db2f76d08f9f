package net.cylalix.app.eyu.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/** Media helpers. */
public class Utils {

    /** A frame of the video at path, width x height; null when the file gives none. */
    public static Bitmap createVideoThumbnail(String path, int width, int height) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
