/*
 * View callbacks for gateway on/off: a request for data, and a change at one position.
 */
package com.welnelor.led.mvp.socket.server.project.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IHomeICGOnOffBaseView extends IBaseView {
    /**
     * 请求网关的数据
     */
    void getICGOnOffData();

    /**
     * 更新数据
     */
    void notifyICGItemChange(int position);
}
