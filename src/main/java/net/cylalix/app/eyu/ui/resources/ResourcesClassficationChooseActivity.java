package net.cylalix.app.eyu.ui.resources;

import java.text.DecimalFormat;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Choosing a resource's classification; callers use its size formatting.
 */
public class ResourcesClassficationChooseActivity extends BaseActivity {

    /** A byte count as text: "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String getDataSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / 1024f / 1024f) + "MB";
        }
        return format.format(size / 1024f / 1024f / 1024f) + "GB";
    }
}
