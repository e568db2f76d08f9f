/*
 * Reads every video row of the external media store into ImageItem objects, newest added first,
 * and keeps the picker's selection in one shared static list. getImageItems builds a fresh list on
 * each call and never touches sImageItems.
 */
package net.cylalix.app.eyu.ui.loacl.media.video;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.ui.loacl.media.photo.ImageItem;

/**
 * The videos of the phone's media store, newest first; sImageItems is the current selection of
 * the video picker.
 */
public class VideoUtils {
    /**
     * There is one list for the whole process and nothing here clears it, so whoever fills it for
     * a new pick must empty it first.
     */
    public static final List<ImageItem> sImageItems = new ArrayList<>();

    public static List<ImageItem> getImageItems(Context context) {
        List<ImageItem> list = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE};
        // A null cursor yields an empty list rather than an error.
        Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ImageItem item = new ImageItem();
                    // Indices 0 to 4 follow the order of columns, so adding or reordering a column
                    // means changing these getters too; the MIME type is stored as the subtitle.
                    item.setId(c.getInt(0));
                    item.setTitle(c.getString(1));
                    item.setPath(c.getString(2));
                    item.setDuration(c.getInt(3));
                    item.setSubtitle(c.getString(4));
                    list.add(item);
                }
            } finally {
                // The finally closes the cursor even when a getter or setter throws partway
                // through the rows.
                c.close();
            }
        }
        return list;
    }
}
