package net.cylalix.app.eyu.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {
    /** Root folder of the app's files on external storage. */
    public static final String BASEPATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "eyu";

    /** Folder of the downloaded app updates. */
    public static String getApkFilePath() {
        return BASEPATH + File.separator + "apk";
    }

    /** Folder of the local copies of net-disk resources (made if missing). */
    public static String getResourcesFilePath() {
        File dir = new File(BASEPATH, "resources");
        dir.mkdirs();
        return dir.getPath();
    }

    /** The extension after the last dot, or "" when there is none. */
    public static String getExtensionName(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** Copies from to to; an existing target is replaced only when rewrite is true. */
    public static boolean copyfile(File from, File to, boolean rewrite) {
        if (!from.isFile() || (to.exists() && !rewrite)) {
            return false;
        }
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the folder with everything in it; false when it is missing or not all went. */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        boolean all = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                all &= f.isDirectory() ? deleteDirectory(f.getPath()) : f.delete();
            }
        }
        return dir.delete() && all;
    }

    /** The file's bytes; null when it cannot be read. */
    public static byte[] getFileToByte(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** Folder of the recorded audio (made if missing). */
    public static String getAudioFilePath() {
        File dir = new File(BASEPATH, "audio");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Whether a file exists at the path. */
    public static boolean checkFileExist(String path) {
        return path != null && new File(path).isFile();
    }
}
