// Stand-in for Cockroach 1.x (com.wanjian.cockroach, not on Maven Central): an exception that
// escapes a thread goes to the app's handler instead of ending the process. (The real library also
// keeps the main looper running after a crash; this stand-in leaves the main thread as it is.)
package com.wanjian.cockroach;

public class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    public static synchronized void install(final ExceptionHandler exceptionHandler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (exceptionHandler != null) exceptionHandler.handlerException(t, e);
            }
        });
    }
}
