// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk, not on Maven Central): the platform name
// under which its developer settings are registered.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
