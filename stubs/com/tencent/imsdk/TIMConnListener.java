// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Told when the session connects or disconnects.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
