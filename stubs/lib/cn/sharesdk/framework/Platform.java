// Plain stand-in for the cn.sharesdk sign-in service, written from this app's calls. showUser
// signs in the user handed to ShareSDK.setSignedInUser for this platform (onComplete), else it
// reports a cancel; the outcome arrives later on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    private static final int ACTION_USER_INFO = 8;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public boolean isAuthValid() {
        return db.userId != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
        db.userIcon = null;
    }

    /**
     * Whether to sign in through the platform's own app; the stand-in has no app to use.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        final String[] user;
        synchronized (ShareSDK.class) {
            user = ShareSDK.users.get(name);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.onCancel(Platform.this, ACTION_USER_INFO);
                    return;
                }
                db.userId = user[0];
                db.userName = user[1];
                db.userIcon = user[2];
                listener.onComplete(Platform.this, ACTION_USER_INFO, new HashMap<String, Object>());
            }
        });
    }

    public PlatformDb getDb() {
        return db;
    }
}
