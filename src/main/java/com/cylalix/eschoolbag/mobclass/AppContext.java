package com.cylalix.eschoolbag.mobclass;

import android.content.Context;

/**
 * Application context of the classroom module, set by MobClass.init.
 */
public class AppContext {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }

    /** The module is built for this app, not for the stand-alone classroom flavour. */
    public static boolean isDiandi() {
        return false;
    }
}
