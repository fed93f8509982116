/*
 * Callbacks a view implements to learn whether modifying a timer succeeded or failed.
 */
package com.welnelor.led.mvp.socket.server.project.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IModifySchedulerBaseView extends IBaseView {
    /**
     * 修改成功
     */
    void modifySchedulerSuccess();

    /**
     * 修改失败
     */
    void modifySchedulerFail();
}
