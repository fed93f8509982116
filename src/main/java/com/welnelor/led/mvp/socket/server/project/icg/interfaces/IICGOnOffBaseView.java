/*
 * View callbacks for gateway on/off control: the returned ICGData, a switch to online or
 * disconnected state, and a notice when there is no gateway data.
 */
package com.welnelor.led.mvp.socket.server.project.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.icg.ICGData;

public interface IICGOnOffBaseView extends IBaseView {


    /**
     * 网关开关控制返回信息
     * @param icgData
     */
    void icgData(ICGData icgData);

    /**
     * 改变模式
     */
    void changeIcgOnOffOnline();

    /**
     * 断开连接
     */
    void changeIcgOnOffOutline();


    void hasNoICGData();
}
