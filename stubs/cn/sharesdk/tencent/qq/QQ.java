// Stand-in for ShareSDK's QQ platform (cn.sharesdk, not on Maven Central): the platform name
// under which its developer settings are registered.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
