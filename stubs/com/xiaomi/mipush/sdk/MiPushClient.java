// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not on Maven Central): no Xiaomi push channel
// exists here, so it has posted no notifications and there is nothing to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void clearNotification(Context context) {
    }
}
