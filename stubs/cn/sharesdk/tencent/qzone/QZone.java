// Stand-in for ShareSDK's QZone platform (cn.sharesdk, not on Maven Central): the platform name
// under which its developer settings are registered.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
