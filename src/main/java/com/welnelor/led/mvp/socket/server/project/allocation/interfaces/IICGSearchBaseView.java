package com.welnelor.led.mvp.socket.server.project.allocation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

import java.util.List;

/**
 * 搜索到的网关信息回调
 */
public interface IICGSearchBaseView extends IBaseView {

    /**
     * 搜索网关信息,刷新相应数量的token状态数据
     * @param listMac
     */
    void getICGAddress(List<String> listMac, int size);

    /**
     * 搜索之后得到网关address之后需要再次请求网关状态信息
     */
    void getICGData();
}
