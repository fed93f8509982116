/*
 * RxBus event with the inherited state and a data string; unlike the clean, TV-box and TV
 * variants, subscribers can read data back.
 */
package com.welnelor.led.bean.rxbus.householder;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//开始红外学习的回复
public class InfraredLearnRxBusBean extends StateRxBusBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
