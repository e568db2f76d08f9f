// Stand-in for QQ Connect (com.tencent.tauth, not on Maven Central): the app's QQ handle for an app
// id.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }
}
