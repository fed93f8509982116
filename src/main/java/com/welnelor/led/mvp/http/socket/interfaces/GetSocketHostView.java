package com.welnelor.led.mvp.http.socket.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

/**
 * 获取服务器推送地址的接口
 */
public interface GetSocketHostView extends IBaseView {
    /**
     * 获取成功
     *
     * @param host
     * @param serverId
     */
    void getSocketHost(String host, String serverId);
}
