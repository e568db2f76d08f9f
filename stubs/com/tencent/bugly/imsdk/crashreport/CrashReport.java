// Stand-in for the Bugly crash reporter bundled in the Tencent IM SDK (not on Maven Central):
// keeps the app id and the strategy. There is no report server, so nothing is uploaded.
package com.tencent.bugly.imsdk.crashreport;

import android.content.Context;

import java.util.Map;

public class CrashReport {
    private static String appId;
    private static UserStrategy strategy;

    public static synchronized void initCrashReport(Context context, String id, boolean isDebug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
    }

    public static class UserStrategy {
        private final Context context;
        private String appChannel;
        private String appVersion;
        private String appPackageName;
        private long appReportDelay;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public UserStrategy setAppChannel(String channel) {
            appChannel = channel;
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            appVersion = version;
            return this;
        }

        public UserStrategy setAppPackageName(String name) {
            appPackageName = name;
            return this;
        }

        public UserStrategy setAppReportDelay(long delay) {
            appReportDelay = delay;
            return this;
        }

        public UserStrategy setCrashHandleCallback(CrashHandleCallback cb) {
            crashHandleCallback = cb;
            return this;
        }
    }

    /** Asked for extra data to attach to a crash report. */
    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
