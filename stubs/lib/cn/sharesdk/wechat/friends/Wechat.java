// Plain stand-in for the cn.sharesdk sign-in service, written from this app's calls: the name of
// the Wechat platform for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
