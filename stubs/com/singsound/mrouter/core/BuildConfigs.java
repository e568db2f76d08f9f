// Stand-in for the Singsound SDK's router set-up (com.singsound.mrouter, private SDK, not on Maven
// Central): keeps the application the SDK's pages are started from.
package com.singsound.mrouter.core;

import android.app.Application;

public class BuildConfigs {
    private static Application application;

    public static synchronized void init(Application app) {
        application = app;
    }

    public static synchronized Application getApplication() {
        return application;
    }
}
