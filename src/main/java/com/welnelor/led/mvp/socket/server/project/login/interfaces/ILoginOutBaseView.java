/*
 * Callbacks a view implements to learn whether logging out succeeded or failed.
 */
package com.welnelor.led.mvp.socket.server.project.login.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface ILoginOutBaseView extends IBaseView {

    /**
     * 退出成功的时候
     */
    void loginOutSuccess();

    /**
     * 退出失败的时候
     */
    void loginOutFailure();
}
