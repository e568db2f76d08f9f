// Stand-in for ShareSDK's Wechat platform (cn.sharesdk, not on Maven Central): the platform name
// under which its developer settings are registered.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
