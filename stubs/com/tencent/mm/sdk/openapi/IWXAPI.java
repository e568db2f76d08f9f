// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not on Maven Central): the app's handle
// to WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);
}
