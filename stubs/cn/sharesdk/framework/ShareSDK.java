// Stand-in for ShareSDK (cn.sharesdk, Mob's own repository only, not on Maven Central): keeps the
// per-platform developer settings the app registers. No share service is contacted.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, HashMap<String, Object>> devInfo = new HashMap<>();

    public static synchronized void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfo.put(platform, new HashMap<>(info));
    }
}
