package net.cylalix.app.eyu.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    /** Root folder of the app's files on external storage. */
    public static final String BASEPATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "eyu";
}
