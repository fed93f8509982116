/*
 * View callbacks for gateway control: the returned ICGData, a switch to online or disconnected
 * mode, and a notice when there is no gateway data.
 */
package com.welnelor.led.mvp.socket.server.project.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.icg.ICGData;

public interface IICGControlBaseView extends IBaseView {


    /**
     * 网关控制控制返回信息
     * @param icgData
     */
    void icgControlData(ICGData icgData);

    /**
     * 改变模式
     */
    void changeModeOnline();

    /**
     * 断开连接
     */
    void changeModeOutline();


    void hasNoICGData();
}
