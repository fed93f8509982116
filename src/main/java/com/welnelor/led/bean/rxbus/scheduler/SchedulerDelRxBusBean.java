/*
 * RxBus event for deleting a timer: the inherited state plus a result string, which is null until
 * setResult is called.
 */
package com.welnelor.led.bean.rxbus.scheduler;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//删除定时器
public class SchedulerDelRxBusBean extends StateRxBusBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
