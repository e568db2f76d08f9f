package net.cylalix.app.eyu.utils;

import android.os.Environment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

public class FileUtil {
    /** Root folder of the app's files on external storage. */
    public static final String BASEPATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "eyu";

    /** Folder of downloaded and uploaded resources (made when missing). */
    public static String getResourcesFilePath() {
        File dir = new File(BASEPATH, "resources");
        dir.mkdirs();
        return dir.getPath();
    }

    /** e.g. 1536 -> "1.50KB", 0 -> "0B". */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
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

    /** The extension without the dot ("" when the name has none). */
    public static String getExtensionName(String filename) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

    /** Copies src to des; an existing des is kept unless overwrite. */
    public static boolean copyfile(File src, File des, boolean overwrite) {
        if (!src.isFile() || (des.exists() && !overwrite)) {
            return false;
        }
        if (des.getParentFile() != null) {
            des.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(des)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Office documents and PDF/TXT, which the in-app reader shows. */
    public static boolean isDoc(String ext) {
        String e = ext == null ? "" : ext.toLowerCase(Locale.ROOT);
        return e.equals("doc") || e.equals("docx") || e.equals("xls") || e.equals("xlsx") || e.equals("ppt")
                || e.equals("pptx") || e.equals("pdf") || e.equals("txt");
    }

    /** Opens the file in another app chosen by its MIME type. */
    public static void openFile(Context context, File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionName(file.getName()).toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
