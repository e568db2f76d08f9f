// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Message extras: read state and locating.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    /** Read receipts are not kept: a peer never reported reading. */
    public boolean isPeerReaded() {
        return false;
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return message != null && locator != null && message.getMsgUniqueId() == locator.getMsgUniqueId();
    }

    /** Deletes the message from its conversation on this phone. */
    public boolean remove() {
        return message.remove();
    }

    public void setCustomStr(String str) {
        message.setCustomStr(str);
    }

    public String getCustomStr() {
        return message.getCustomStr();
    }
}
