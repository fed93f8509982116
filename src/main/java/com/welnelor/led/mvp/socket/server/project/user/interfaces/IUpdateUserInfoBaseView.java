/*
 * Declares the view callbacks for a user-info update: success, failure, and receipt of the
 * assembled update command string.
 */
package com.welnelor.led.mvp.socket.server.project.user.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

/**
 * 更新用户信息视图
 */
public interface IUpdateUserInfoBaseView extends IBaseView {

    /**
     * 用户信息更新成功
     */
    void updateUserInfoSuccess();

    /**
     * 用户信息更新失败
     */
    void updateUserInfoFail();

    void updateUsetInfoData(String cmd);

}
