// Stand-in for the Tencent X5/TBS browser core (com.tencent.smtt, not on Maven Central): there is
// no X5 core here, so set-up finishes at once on the main looper and reports that the system
// WebView is used (isX5Core false).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {
    private static volatile boolean coreInited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback cb) {
        preInit(context, cb);
    }

    public static void preInit(Context context, final PreInitCallback cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                coreInited = true;
                if (cb != null) {
                    cb.onCoreInitFinished();
                    cb.onViewInitFinished(false);
                }
            }
        });
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }
}
