// Plain stand-in for the cn.sharesdk sign-in service, written from this app's calls: the outcome
// of Platform.showUser.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
