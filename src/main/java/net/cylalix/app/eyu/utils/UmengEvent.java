package net.cylalix.app.eyu.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The app's analytics events, sent through the analytics SDK: the event id and, where given, the
 * action inside it or its attributes.
 */
public class UmengEvent {

    /** Counts the event with its attributes. */
    public static void addEvent(Context context, String eventId, HashMap<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }

    public static void addEvent(Context context, String eventId, String action) {
        MobclickAgent.onEvent(context, eventId + "_" + action);
    }

    public static void addNetdiskEvent(Context context, String action) {
        addEvent(context, "action_netdisk", action);
    }

    public static void addClassEvent(Context context, String action) {
        addEvent(context, "action_class", action);
    }

    public static void addDiscoverEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void addDiscussEvent(Context context, String action) {
        addEvent(context, "action_discuss", action);
    }
}
