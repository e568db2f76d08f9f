// Stand-in for blankj AndroidUtilCode 1.9.x Utils (com.blankj:utilcode:1.9.x, not on Maven Central):
// holds the application context that the other util classes use.
package com.blankj.utilcode.util;

import android.content.Context;

public class Utils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Utils.init(Context) has not been called");
        }
        return context;
    }
}
