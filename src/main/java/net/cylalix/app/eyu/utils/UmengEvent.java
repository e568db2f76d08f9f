package net.cylalix.app.eyu.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The app's analytics events.
 */
public class UmengEvent {

    /** Counts the event with its attributes. */
    public static void addEvent(Context context, String eventId, HashMap<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
