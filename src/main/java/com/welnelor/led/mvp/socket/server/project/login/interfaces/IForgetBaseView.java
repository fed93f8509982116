/*
 * Callbacks a view implements to receive each outcome of a password reset: success, unknown user,
 * wrong code, failed change or server error.
 */
package com.welnelor.led.mvp.socket.server.project.login.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IForgetBaseView extends IBaseView {

    /**
     * 用户不存在
     */
    void noUser();

    /**
     * 修改密码成功
     */
    void modifyPwdSuccess();

    /**
     * 验证码错误
     */
    void codeError();

    /**
     * 修改密码错误
     */
    void modifyError();

    /**
     * 服务器error
     */
    void serverError();
}
