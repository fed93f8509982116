// Plain stand-in for the cn.sharesdk sign-in service, written from this app's calls: the name of
// the SinaWeibo platform for ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
