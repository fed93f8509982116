/*
 * Callbacks a view implements for each registration outcome: success, phone or email already
 * taken, wrong code, general failure or server error.
 */
package com.welnelor.led.mvp.socket.server.project.login.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IRegisterBaseView extends IBaseView {

    /**
     * 注册成功的时候
     */
    void registerSuccess();

    /**
     * 注册时候电话已经存在
     */
    void registerPhoneExist();

    /**
     * 注册时候email已存在
     */
    void registerEmailExist();

    /**
     * 注册时候验证码有误
     */
    void registerCodeError();

    /**
     * 注册时候错误
     */
    void registerFail();

    /**
     * 注册时服务器错错误
     */
    void registerServerError();
}
