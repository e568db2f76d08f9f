// Stand-in for Umeng analytics (com.umeng.analytics, not on Maven Central). Analytics is a remote
// service this build does not have, so events and error reports are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, java.util.Map<String, String> values) {
    }

    public static void reportError(Context context, String error) {
    }
}
