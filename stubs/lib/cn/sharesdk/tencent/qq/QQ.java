// Plain stand-in for the cn.sharesdk sign-in service, written from this app's calls: the name of
// the QQ platform for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
