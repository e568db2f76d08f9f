// Stand-in for QQ Connect (com.tencent.tauth, not on Maven Central): the app's QQ handle for an app
// id.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
