/*
 * Counts started activities so the app can react when it comes to the foreground. When the count
 * goes from zero to one, it calls clearNotification on EyuApplication.I, if that is set. init must
 * run once with the application to register the callbacks.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import net.cylalix.app.eyu.EyuApplication;

/**
 * Follows the app's activities: when the app comes back to the foreground, the notifications it
 * posted while in the background are cleared.
 */
public class BaseAppLifeCycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Started minus stopped; when one activity opens another, the new one starts before the old
     * one stops, so the count goes 1 → 2 → 1 and never reaches zero.
     */
    private int startedCount;

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so only the first start after all activities
        // stopped clears notifications.
        if (startedCount++ == 0 && EyuApplication.I != null) {
            EyuApplication.I.clearNotification();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Reaches zero when the last visible activity stops, which arms the next start.
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
