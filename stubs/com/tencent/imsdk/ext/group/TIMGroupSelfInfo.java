// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. The logged-in user's membership of a group: how it takes the group's messages.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

public class TIMGroupSelfInfo {
    private final TIMGroupReceiveMessageOpt recvOpt;

    TIMGroupSelfInfo(TIMGroupReceiveMessageOpt recvOpt) {
        this.recvOpt = recvOpt;
    }

    public TIMGroupReceiveMessageOpt getRecvMsgOption() {
        return recvOpt;
    }
}
