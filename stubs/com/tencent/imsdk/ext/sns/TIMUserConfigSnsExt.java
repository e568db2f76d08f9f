// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. The user config with the friendship listener.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigSnsExt extends TIMUserConfig {
    public TIMUserConfigSnsExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigSnsExt setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        return this;
    }
}
