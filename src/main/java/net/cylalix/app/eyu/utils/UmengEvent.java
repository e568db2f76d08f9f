package net.cylalix.app.eyu.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/** Analytics events (Umeng); the analytics stand-in takes the event id. */
public class UmengEvent {

    public static void addEvent(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void addEvent(Context context, String eventId, Map<String, String> values) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void addDiscoverEvent(Context context, String value) {
        addEvent(context, "action_discover", value);
    }
}
