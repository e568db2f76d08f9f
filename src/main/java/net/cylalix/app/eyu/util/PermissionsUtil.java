package net.cylalix.app.eyu.util;

import android.Manifest;

/**
 * The permission groups the screens ask for at run time.
 */
public class PermissionsUtil {
    public static final String[] PEIMISSIONS_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
