package net.cylalix.app.eyu.ui.work;

import java.text.DecimalFormat;

/** Helpers for the files attached to work and messages. */
public class WorkExtraUtil {

    /** A byte count as B, KB, MB or GB with up to two decimals. */
    public static String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
