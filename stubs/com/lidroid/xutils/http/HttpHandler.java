// Stand-in for xUtils 2.x (com.lidroid.xutils, never published to Maven Central):
// a running request; cancel() stops it and silences its callbacks.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
