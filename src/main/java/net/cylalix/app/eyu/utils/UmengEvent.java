package net.cylalix.app.eyu.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events of the app's areas (net disk, discover), counted by the analytics SDK.
 */
public class UmengEvent {
    public static void addNetdiskEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void addDiscoverEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
