package com.welnelor.led.bean.rxbus.householder;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//开始红外学习的回复(清除)
public class InfraredLearnCleanRxBusBean extends StateRxBusBean {
    // Only set: no subscriber reads these events.
    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
