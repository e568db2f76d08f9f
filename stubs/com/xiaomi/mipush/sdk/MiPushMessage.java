// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not on Maven Central): a pushed message with its
// extra key/values; notified when it came as a shown notification.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final HashMap<String, String> extra = new HashMap<>();
    private final boolean notified;

    public MiPushMessage(Map<String, String> extra, boolean notified) {
        this.extra.putAll(extra);
        this.notified = notified;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{extra=" + extra + ", notified=" + notified + "}";
    }
}
