// Stand-in for Sophix hot-fix (com.taobao.sophix, Aliyun repository only): there is
// no patch service, so initialize() loads no patch and the status listener is not called.
package com.taobao.sophix;

import android.app.Application;
import android.os.Process;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    private Application application;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application app) {
        application = app;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setEnableDebug(boolean isEnabled) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        return this;
    }

    public void initialize() {
        if (application == null) throw new IllegalStateException("setContext must be called before initialize");
    }

    /** Ends this process so a loaded patch takes effect at the next start. */
    public void killProcessSafely() {
        Process.killProcess(Process.myPid());
    }
}
