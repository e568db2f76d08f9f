// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Points at one message (e.g. a revoked one).
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    private final long msgUniqueId;

    public TIMMessageLocator(long msgUniqueId) {
        this.msgUniqueId = msgUniqueId;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }
}
