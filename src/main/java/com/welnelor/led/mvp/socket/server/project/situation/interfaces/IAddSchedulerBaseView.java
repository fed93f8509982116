/*
 * Callbacks a view implements when adding a timer: loading its data, and success or failure of the
 * add.
 */
package com.welnelor.led.mvp.socket.server.project.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IAddSchedulerBaseView extends IBaseView {
    /**
     * 加载定时数据
     */
    void getAddSchedulerData();

    /**
     * 添加定时失败
     */
    void addSchedulerFail();

    /**
     * 添加定时成功
     */
    void addSchedulerSuccess();
}
