// Stand-in for the Singsound SDK's corelib (private SDK, not on Maven Central): its toast helper,
// shown on the application that the SDK was set up with (BuildConfigs.init).
package com.singsong.corelib.utils;

import android.widget.Toast;

import com.singsound.mrouter.core.BuildConfigs;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(BuildConfigs.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
