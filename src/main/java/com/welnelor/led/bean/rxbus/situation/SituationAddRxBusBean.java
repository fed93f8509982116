/*
 * RxBus event for adding a situation: the inherited state plus the situation's id, which is null
 * until setSituationId is called.
 */
package com.welnelor.led.bean.rxbus.situation;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//添加情景模式
public class SituationAddRxBusBean extends StateRxBusBean {
    private String situationId;

    public String getSituationId() {
        return situationId;
    }

    public void setSituationId(String situationId) {
        this.situationId = situationId;
    }
}
