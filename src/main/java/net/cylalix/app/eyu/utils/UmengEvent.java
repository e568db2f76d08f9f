package net.cylalix.app.eyu.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The app's analytics events, sent through the analytics SDK.
 */
public class UmengEvent {

    /** An event with one value, e.g. ("action_message", "action_message_space_main"). */
    public static void addEvent(Context context, String event, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", value);
        addEvent(context, event, map);
    }

    public static void addEvent(Context context, String event, HashMap<String, String> values) {
        MobclickAgent.onEvent(context, event, values);
    }

    public static void addDiscussEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
