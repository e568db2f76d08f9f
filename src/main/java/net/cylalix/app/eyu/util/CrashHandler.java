/*
 * Once init has run, it keeps one process-wide handler for uncaught exceptions. The handler tries
 * to write the thread name and stack trace to files/crash/crash-<yyyyMMdd-HHmmss>.log. It then
 * passes the exception on to the handler that was the default before init.
 */
package net.cylalix.app.eyu.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a file under the app's files/crash folder, then hands it on to
 * the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is held because the singleton lives as long as the process.
        this.context = context.getApplicationContext();
        // The old default is captured before it is replaced, so the crash still reaches it
        // afterwards.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while writing is swallowed so that the handing-on below still runs.
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            // The name has one-second resolution, so a second crash in the same second overwrites
            // the earlier file.
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
                out.println("thread: " + thread.getName());
                ex.printStackTrace(out);
            }
        } catch (Exception ignored) {
        }
        // When there was no default before init, nothing runs after the log.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
