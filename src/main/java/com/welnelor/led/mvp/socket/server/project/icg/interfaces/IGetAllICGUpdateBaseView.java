package com.welnelor.led.mvp.socket.server.project.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.icg.ICGData;

import java.util.List;

/**
 * 显示网关更新返回的数据消息
 */
public interface IGetAllICGUpdateBaseView extends IBaseView {
    /**
     * 显示升级的网关数量
     * @param num
     */
    void showUpdateTotalNum(int num);

    /**
     * 通知网关数据升级
     * @param list
     */
    void notifyICGData(List<ICGData> list);
}
