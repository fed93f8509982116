/*
 * Callbacks a device-deletion presenter uses to report failure, completion and which login packet
 * to send.
 */
package com.welnelor.led.mvp.http.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface DelICGBaseView extends IBaseView {
    void deletMacFailure();//删除设备失败
    void sendLogin();//发送登陆包
    void sendLoginThird();//发送第三方登陆包
    void deleteComplete();
}
