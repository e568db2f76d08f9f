// Stand-in for MobSDK (com.mob, Mob's own repository only, not on Maven Central): no Mob service is
// contacted.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static synchronized void init(Context ctx, String key, String secret) {
    }
}
