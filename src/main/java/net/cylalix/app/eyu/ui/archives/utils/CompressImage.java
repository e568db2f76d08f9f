package net.cylalix.app.eyu.ui.archives.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.cylalix.app.eyu.EyuApplication;

/**
 * Shrinks pictures before upload or sending.
 */
public class CompressImage {
    private static final int MAX_SIDE = 1280;

    /**
     * A JPEG copy of the picture with its longer side at most 1280 px, next to it; the picture's own
     * path when it cannot be decoded or written.
     */
    public static String newImagesPath(String path) {
        return compress(path, new File(new File(path).getParentFile(), "compressed_" + new File(path).getName()));
    }

    /** The same copy in the cache (for sending); the path itself when it cannot be read. */
    public static String compressedImagePath(String path) {
        return compress(path, new File(EyuApplication.I.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg"));
    }

    private static String compress(String path, File out) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return path;
        }
        return out.getPath();
    }
}
