// Stand-in for qalsdk (bundled with the Tencent IM SDK 2.x/3.x, not on Maven Central): tells
// whether this process is the app's main process, whose name is the package name.
package com.tencent.qalsdk.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class MsfSdkUtils {

    public static boolean isMainProcess(Context context) {
        String name = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (name == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        return context.getPackageName().equals(name);
    }
}
