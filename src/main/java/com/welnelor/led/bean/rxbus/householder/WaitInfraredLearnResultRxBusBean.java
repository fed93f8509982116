/*
 * RxBus event carrying an infrared learning result: the inherited state plus a data string, which
 * is null until setData is called.
 */
package com.welnelor.led.bean.rxbus.householder;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//红外学习结果
public class WaitInfraredLearnResultRxBusBean extends StateRxBusBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
