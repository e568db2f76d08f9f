// Stand-in for ShareSDK's WechatFavorite platform (cn.sharesdk, not on Maven Central): the platform name
// under which its developer settings are registered.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
