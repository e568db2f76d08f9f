// Stand-in for the Bugly crash reporter bundled in the Tencent IM SDK (not on Maven Central): there
// is no report server, so nothing is uploaded.
package com.tencent.bugly.imsdk.crashreport;

import android.content.Context;

import java.util.Map;

public class CrashReport {
    public static synchronized void initCrashReport(Context context, String id, boolean isDebug, UserStrategy userStrategy) {
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String channel) {
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            return this;
        }

        public UserStrategy setAppPackageName(String name) {
            return this;
        }

        public UserStrategy setAppReportDelay(long delay) {
            return this;
        }

        public UserStrategy setCrashHandleCallback(CrashHandleCallback cb) {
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
