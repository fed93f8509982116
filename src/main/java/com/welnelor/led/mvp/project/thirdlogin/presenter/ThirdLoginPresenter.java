/*
 * Runs a third-party sign-in through ShareSDK for QQ, Sina Weibo or WeChat and reports the result
 * to the view passed in. Each authorize method clears any valid stored authorization, sets this
 * object as the platform listener and calls showUser. The completion of that call arrives in
 * onComplete. There the profile saved in the platform's PlatformDb is checked, and the view gets
 * thirdLogin or thirdError; error and cancel callbacks report nothing.
 */
package com.welnelor.led.mvp.project.thirdlogin.presenter;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.project.thirdlogin.interfaces.IThirdLoginBaseView;

import java.util.HashMap;

public class ThirdLoginPresenter implements PlatformActionListener {

    IThirdLoginBaseView listener;

    public ThirdLoginPresenter(IThirdLoginBaseView listener) {
        this.listener = listener;
    }

    public void authorizeQQ() {
        Platform login = ShareSDK.getPlatform(QQ.NAME);
        if (login.isAuthValid()) {
            // Clearing a still-valid session keeps the login from reusing the stored one.
            login.removeAccount(true);
        }
        login.SSOSetting(false);
        // The listener must be set before showUser so the result reaches onComplete.
        login.setPlatformActionListener(this);
        login.showUser(null);
    }

    public void authorizeSina() {
        Platform login = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (login.isAuthValid()) {
            login.removeAccount(true);
        }
        login.SSOSetting(false);
        login.setPlatformActionListener(this);
        login.showUser(null);
    }
    public void authorizeWX() {
        Platform login = ShareSDK.getPlatform(Wechat.NAME);
        if (login.isAuthValid()) {
            login.removeAccount(true);
        }
        login.SSOSetting(false);
        login.setPlatformActionListener(this);
        login.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Debug.E("第三方",""+platform);
        PlatformDb platDB = platform.getDb();
        Debug.E("第三方",""+platDB.getUserId());
        Debug.E("第三方",""+platDB.getUserName());
        Debug.E("第三方",""+platDB.getUserIcon());
        if (platDB != null) {
            String userName = platDB.getUserName();
            String userId = platDB.getUserId();
            String icon = platDB.getUserIcon();
            // All three fields must be non-empty; for example, a profile with no icon goes to
            // thirdError.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(icon)) {
                Debug.E("第三方","进来了");
                if(listener!=null)
                listener.thirdLogin(userName,userId,icon);
            } else {
                Debug.E("第三方","进来了1");
                if(listener!=null)
                listener.thirdError();
            }
        }
    }

    /**
     * Nothing reaches the view here, so a failed authorization leaves it without a callback.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
