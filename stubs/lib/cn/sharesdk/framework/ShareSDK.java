// Plain stand-in for the cn.sharesdk sign-in service, written from this app's calls. It reaches no
// service: a platform signs in only the user that a run or test handed it with setSignedInUser.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    static final Map<String, String[]> users = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * The user that the platform (QQ.NAME, Wechat.NAME, SinaWeibo.NAME) signs in from now on;
     * a null userId takes it back, so sign-ins are cancelled again.
     */
    public static synchronized void setSignedInUser(String platformName, String userId, String nickname, String iconUrl) {
        if (userId == null) {
            users.remove(platformName);
        } else {
            users.put(platformName, new String[]{userId, nickname, iconUrl});
        }
    }
}
