package net.cylalix.app.eyu.utils;

import android.os.Environment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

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

    /** e.g. 1536 -> "1.50KB", 0 -> "0B". */
    public static String formatFileSize(long size) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("#.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** Office documents and PDF/TXT, which the in-app reader shows. */
    public static boolean isDoc(String ext) {
        String e = ext == null ? "" : ext.toLowerCase(java.util.Locale.ROOT);
        return e.equals("doc") || e.equals("docx") || e.equals("xls") || e.equals("xlsx") || e.equals("ppt")
                || e.equals("pptx") || e.equals("pdf") || e.equals("txt");
    }

    /** Opens the file in another app chosen by its MIME type. */
    public static void openFile(Context context, File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                getExtensionName(file.getName()).toLowerCase(java.util.Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
