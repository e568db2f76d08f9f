/*
 * Builds a group picture on a background thread by drawing member pictures, fetched from URLs,
 * into a grid on one bitmap. The bitmap is saved as a PNG named after the group in the app's
 * internal files. Then, on the main thread, it is shown in the view and its file path is stored in
 * the group's row. Setters and getMultiImageData().setImageUrls must come before load: load copies
 * the URLs when called, but the thread reads size, gap, colour and default image later.
 */
package net.cylalix.app.eyu.tim.timApp.ui.view.grouphead.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A group picture made of up to nine member pictures in a grid (2×2 up to four, 3×3 above),
 * downloaded off the main thread; a picture that cannot be fetched gets the default image. The result
 * is shown in the view, written to the app's files and its path kept as the group's picture.
 */
public class TeamHeadSynthesizer {

    /**
     * setImageUrls replaces the contents of its own list, so the caller's list is not kept.
     */
    public static class MultiImageData {
        private final List<String> imageUrls = new ArrayList<>();

        public void setImageUrls(List<String> urls) {
            imageUrls.clear();
            imageUrls.addAll(urls);
        }
    }

    private final Context context;
    private final ImageView view;
    private final String groupId;
    private final CommonGroupBeanDao dao;
    private final MultiImageData multiImageData = new MultiImageData();
    /**
     * Output size in pixels, 120 × 120 by default; setMaxWidthHeight ignores a zero or negative
     * size.
     */
    private int maxWidth = 120;
    private int maxHeight = 120;
    /**
     * 0 means no fallback, so a picture that cannot be fetched leaves its cell in bgColor.
     */
    private int defaultImage;
    private int bgColor;
    /**
     * Pixels between cells and around the outer edge.
     */
    private int gap;

    public TeamHeadSynthesizer(Context context, ImageView view, String groupId, CommonGroupBeanDao dao) {
        this.context = context;
        this.view = view;
        this.groupId = groupId;
        this.dao = dao;
    }

    public void setMaxWidthHeight(int w, int h) {
        if (w > 0 && h > 0) {
            maxWidth = w;
            maxHeight = h;
        }
    }

    public void setDefaultImage(int resId) {
        defaultImage = resId;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public MultiImageData getMultiImageData() {
        return multiImageData;
    }

    public void load() {
        // Copied now, so URL changes after load do not affect this run.
        final List<String> urls = new ArrayList<>(multiImageData.imageUrls);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = synthesize(urls);
                // One file per group id, so each load overwrites the previous picture.
                final File file = new File(context.getFilesDir(), "group_head_" + groupId + ".png");
                try (FileOutputStream os = new FileOutputStream(file)) {
                    // PNG is lossless and ignores the quality argument; a write failure is only
                    // printed and the view is still given the bitmap.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Setting the image and using the DAO are done on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                        CommonGroupBean bean = CommonGroupBean.getGroupBeanById(groupId, dao);
                        // Only an existing group row is updated; none is created here.
                        if (bean != null && file.exists()) {
                            bean.setImageUrl(file.getPath());
                            dao.insertOrReplace(bean);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap synthesize(List<String> urls) {
        // One URL gives one column, two to four give two, five or more give three; cells fill row
        // by row from the top-left.
        int columns = urls.size() <= 1 ? 1 : urls.size() <= 4 ? 2 : 3;
        // Side of a cell: with 120 px, gap 4 and three columns it is (120 − 4 × 4) / 3 = 34 px.
        int cell = (Math.min(maxWidth, maxHeight) - gap * (columns + 1)) / columns;
        Bitmap result = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(bgColor);
        OkHttpClient client = new OkHttpClient();
        // Downloads run one after another on this thread, with one new OkHttpClient per load.
        for (int i = 0; i < urls.size(); i++) {
            Bitmap head = null;
            try (Response response = client.newCall(new Request.Builder().url(urls.get(i)).build()).execute()) {
                if (response.isSuccessful()) {
                    // decodeStream returns null for data it cannot decode, which then falls
                    // through to the default image.
                    head = BitmapFactory.decodeStream(response.body().byteStream());
                }
            } catch (Exception e) {
                head = null;
            }
            if (head == null && defaultImage != 0) {
                head = BitmapFactory.decodeResource(context.getResources(), defaultImage);
            }
            if (head != null) {
                // Index 4 with three columns lands in column 1, row 1; with gap 4 and cell 34 its
                // left and top are 4 + 38 = 42.
                int left = gap + (i % columns) * (cell + gap);
                int top = gap + (i / columns) * (cell + gap);
                // A null source rectangle draws the whole picture scaled into the square cell.
                canvas.drawBitmap(head, null, new Rect(left, top, left + cell, top + cell), null);
            }
        }
        return result;
    }
}
