package net.cylalix.app.eyu.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics events, sent through the analytics SDK: the event id and, where given, the
 * value inside it or its attributes.
 */
public class UmengEvent {

    /** An event with one value, e.g. ("action_message", "action_message_space_main"). */
    public static void addEvent(Context context, String event, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", value);
        addEvent(context, event, map);
    }

    public static void addEvent(Context context, String event, Map<String, String> values) {
        MobclickAgent.onEvent(context, event, values);
    }

    public static void addNetdiskEvent(Context context, String action) {
        addEvent(context, "action_netdisk", action);
    }

    public static void addClassEvent(Context context, String action) {
        addEvent(context, "action_class", action);
    }

    public static void addDiscoverEvent(Context context, String action) {
        addEvent(context, "action_discover", action);
    }

    public static void addHomeEvent(Context context, String action) {
        addEvent(context, "action_home", action);
    }

    public static void addDiscussEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
