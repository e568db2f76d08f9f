/*
 * Gates analytics behind a static switch: onEvent forwards to Umeng's MobclickAgent only when
 * enabled and AppContext holds a context.
 */
package com.cylalix.eschoolbag.mobclass.analytics;

import com.cylalix.eschoolbag.mobclass.AppContext;
import com.umeng.analytics.MobclickAgent;

/**
 * Module analytics; MobClass.setAnalytics turns it on or off.
 */
public class EventAgent {
    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void onEvent(String eventId) {
        if (enabled && AppContext.getContext() != null) {
            MobclickAgent.onEvent(AppContext.getContext(), eventId);
        }
    }
}
