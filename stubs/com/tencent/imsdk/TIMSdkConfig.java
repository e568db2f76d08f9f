// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. SDK settings given to TIMManager.init.
package com.tencent.imsdk;

public class TIMSdkConfig {
    public TIMSdkConfig(int sdkAppId) {
    }

    public TIMSdkConfig setAccoutType(String accountType) {
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel logLevel) {
        return this;
    }

    public TIMSdkConfig enableCrashReport(boolean crashReport) {
        return this;
    }
}
