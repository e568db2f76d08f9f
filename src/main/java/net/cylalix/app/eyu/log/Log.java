/*
 * Wraps android.util.Log behind one process-wide switch, so turning logging off silences every
 * level at once.
 */
package net.cylalix.app.eyu.log;

/**
 * The app's log: android.util.Log with one switch. A message without a tag is logged under
 * {@link #TAG}.
 */
public class Log {
    private static final String TAG = "eyu";
    /**
     * Volatile, so a change made on one thread is seen by logging calls on any other.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled) {
            // Passing the Throwable also prints its stack trace.
            android.util.Log.e(tag, String.valueOf(msg), tr);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }
}
