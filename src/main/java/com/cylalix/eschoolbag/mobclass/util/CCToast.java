/*
 * Every call posts to a main-looper Handler, so each toast is built and shown on the UI thread in
 * post order. The shared lastToast field is read and written only inside those posted runnables.
 */
package com.cylalix.eschoolbag.mobclass.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cylalix.eschoolbag.mobclass.AppContext;

/**
 * Toasts from any thread (socket messages arrive on the reader thread). toastOnce replaces the
 * toast still showing instead of queueing another.
 */
public class CCToast {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The most recent toast of either kind; toastOnce cancels it, while a plain toast leaves it
     * running.
     */
    private static Toast lastToast;

    public static void toast(CharSequence msg) {
        show(msg, false);
    }

    public static void toast(int resId) {
        // The string is resolved on the calling thread; only the showing is deferred to the main
        // thread.
        show(AppContext.getContext().getString(resId), false);
    }

    public static void toastOnce(CharSequence msg) {
        show(msg, true);
    }

    public static void toastOnce(int resId) {
        show(AppContext.getContext().getString(resId), true);
    }

    private static void show(final CharSequence msg, final boolean once) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (once && lastToast != null) {
                    lastToast.cancel();
                }
                lastToast = Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT);
                lastToast.show();
            }
        });
    }
}
