// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A message's offline push settings: whether it is pushed at all.
package com.tencent.imsdk;

public class TIMMessageOfflinePushSettings {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
