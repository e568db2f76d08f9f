// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. SDK settings given to TIMManager.init.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private String accountType;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig setAccoutType(String accountType) {
        this.accountType = accountType;
        return this;
    }
}
