// Stand-in for Tencent TAC messaging (com.tencent.tac.messaging, not on Maven Central): the channel
// a push came through (the push service's own, or a phone maker's).
package com.tencent.tac.messaging.type;

public enum PushChannel {
    XG("xg"), HUAWEI("huawei"), XIAOMI("xiaomi"), MEIZU("meizu");

    private final String describe;

    PushChannel(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }
}
