// Stand-in for Tencent TAC messaging (com.tencent.tac.messaging, not on Maven Central): the device's
// push registration token.
package com.tencent.tac.messaging;

public class TACMessagingToken {
    private final String token;

    public TACMessagingToken(String token) {
        this.token = token;
    }

    public String getTokenString() {
        return token;
    }
}
