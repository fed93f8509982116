// Plain stand-in for the cn.sharesdk sign-in service, written from this app's calls: the account
// a Platform holds after a sign-in.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String userName;
    String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
