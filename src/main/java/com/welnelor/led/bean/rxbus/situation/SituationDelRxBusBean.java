/*
 * RxBus event for deleting a situation: the inherited state plus a result string, which is null
 * until setResult is called.
 */
package com.welnelor.led.bean.rxbus.situation;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//删除情景模式
public class SituationDelRxBusBean extends StateRxBusBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
