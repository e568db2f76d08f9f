// Stand-in for MobSDK (com.mob, Mob's own repository only, not on Maven Central): keeps the app
// context and the app key/secret; no Mob service is contacted.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;
    private static String appSecret;

    public static synchronized void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }
}
