package net.cylalix.app.eyu.utils;

import android.content.Context;

import java.io.File;

import net.cylalix.app.eyu.EyuPreference;

/**
 * Local folders of the logged-in account, under FileUtil.BASEPATH/<personId>. The instance is made
 * for the account logged in when it is first asked for; clearInstance drops it so that the next
 * getInstance follows an account change.
 */
public class LocalFileControl {
    private static LocalFileControl instance;

    private final String root;

    private LocalFileControl(Context context) {
        root = FileUtil.BASEPATH + File.separator + EyuPreference.I().getPersonId();
    }

    public static synchronized LocalFileControl getInstance(Context context) {
        if (instance == null) {
            instance = new LocalFileControl(context);
        }
        return instance;
    }

    public void clearInstance() {
        synchronized (LocalFileControl.class) {
            instance = null;
        }
    }

    public String getIMGPath() {
        return dir("image");
    }

    public String getGroupPhotoPath() {
        return dir("group_photo") + File.separator;
    }

    public String getUserPhotoPath() {
        return dir("user_photo");
    }

    private String dir(String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getPath();
    }
}
