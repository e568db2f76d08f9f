package net.cylalix.app.eyu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** A picture file: read scaled down, written back within a size. */
public class ImageFile {
    private final String path;

    public ImageFile(String path) {
        this.path = path;
    }

    /**
     * The picture halved until it has at most maxPixels pixels (and, when minSide is over 0, its
     * short side stays at least minSide); null when it cannot be read.
     */
    public Bitmap getBitmapSample(int minSide, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while ((long) (options.outWidth / (sample * 2)) * (options.outHeight / (sample * 2)) >= maxPixels
                && (minSide <= 0 || Math.min(options.outWidth, options.outHeight) / (sample * 2) >= minSide)) {
            sample *= 2;
        }
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the picture, lowering the quality until it fits maxBytes (or quality 10). */
    public void writeBitmapToFile(Bitmap bmp, String outPath, Bitmap.CompressFormat format, int maxBytes) {
        if (bmp == null) {
            return;
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(format, quality, bytes);
        while (bytes.size() > maxBytes && quality > 10) {
            quality -= 10;
            bytes.reset();
            bmp.compress(format, quality, bytes);
        }
        new File(outPath).getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(outPath)) {
            bytes.writeTo(os);
        } catch (Exception e) {
            e.printStackTrace();
            new File(outPath).delete();
        }
    }
}
