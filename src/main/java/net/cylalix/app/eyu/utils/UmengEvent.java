package net.cylalix.app.eyu.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's analytics events, sent through the analytics SDK.
 */
public class UmengEvent {

    public static void addDiscoverEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
