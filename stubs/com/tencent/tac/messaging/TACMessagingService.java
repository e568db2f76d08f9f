// Stand-in for Tencent TAC messaging (com.tencent.tac.messaging, not on Maven Central): the push
// service as a started/not-started switch; no push server is contacted.
package com.tencent.tac.messaging;

import android.content.Context;

public class TACMessagingService {
    private static final TACMessagingService INSTANCE = new TACMessagingService();

    private volatile boolean active;

    public static TACMessagingService getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public synchronized void start(Context context) {
        active = true;
    }
}
