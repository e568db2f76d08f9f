// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Message settings added to a user config.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    /** Whether read receipts are reported without an explicit call. */
    public TIMUserConfigMsgExt enableAutoReport(boolean enable) {
        return this;
    }

    public TIMUserConfigMsgExt setMessageReceiptListener(TIMMessageReceiptListener listener) {
        return this;
    }
}
