/*
 * Reads the active network from the connectivity service and reduces it to a code; isAvailable
 * only tests that code against -1.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's connection: networkType 0 = mobile data, 1 = Wi-Fi (or wired), -1 = none.
 */
public class NetWorkUtil {
    public static int networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like no network, so callers get -1 instead of a crash.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than mobile, such as Wi-Fi or Ethernet, counts as 1.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : 1;
    }

    public static boolean isAvailable(Context context) {
        return networkType(context) != -1;
    }
}
