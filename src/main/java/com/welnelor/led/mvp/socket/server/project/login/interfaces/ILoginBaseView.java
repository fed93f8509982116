/*
 * Callbacks a view implements for login outcomes. getLogin signals that any result has arrived,
 * and loginBind hands back a user id, icon URL and name when the account must be bound.
 */
package com.welnelor.led.mvp.socket.server.project.login.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface ILoginBaseView extends IBaseView {

    /**
     * 需要绑定账号
     */
    void loginBind(String userId, String iconUrl, String name);

    /**
     * 收到登陆结果的时候
     */
    void getLogin();

    /**
     * 登陆成功
     */
    void loginSuccess();

    /**
     * 用户不存在
     */
    void loginUserNoExist();

    /**
     * 密码错误
     */
    void loginPWDError();

    /**
     * 登陆失败
     */
    void loginServerError();

    /**
     * 登陆状态异常
     */
    void loginUnnormal();

}
