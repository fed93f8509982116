/*
 * Callbacks a view implements to learn whether a request for a verification code succeeded or
 * failed.
 */
package com.welnelor.led.mvp.socket.server.project.login.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface ICodeBaseView extends IBaseView {

    /**
     * 获取验证码并返回的时候
     */
    void getCodeSuccess();

    /**
     * 获取验证码失败的时候
     */
    void getCodeFail();
}
