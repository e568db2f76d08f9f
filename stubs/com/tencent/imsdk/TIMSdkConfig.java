// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. SDK settings given to TIMManager.init.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private String accountType;
    private boolean logPrint;
    private TIMLogLevel logLevel = TIMLogLevel.INFO;
    private boolean crashReport;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig setAccoutType(String accountType) {
        this.accountType = accountType;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public TIMSdkConfig enableCrashReport(boolean crashReport) {
        this.crashReport = crashReport;
        return this;
    }
}
