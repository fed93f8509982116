/*
 * Pairs one SManualBean with one STimeBean so both can be passed around as a single serializable
 * object.
 */
package com.welnelor.led.bean.project.situation;

import java.io.Serializable;

public class STimeManualBean implements Serializable{
    SManualBean manualBean;
    STimeBean timeBean;

    public SManualBean getManualBean() {
        return manualBean;
    }

    public void setManualBean(SManualBean manualBean) {
        this.manualBean = manualBean;
    }

    public STimeBean getTimeBean() {
        return timeBean;
    }

    public void setTimeBean(STimeBean timeBean) {
        this.timeBean = timeBean;
    }

    /**
     * This is the only constructor, so both parts must be supplied up front; either may be null
     * because no check is made.
     */
    public STimeManualBean(SManualBean manualBean, STimeBean timeBean) {

        this.manualBean = manualBean;
        this.timeBean = timeBean;
    }

    @Override
    public String toString() {
        return "STimeManualBean{" +
                "manualBean=" + manualBean +
                ", timeBean=" + timeBean +
                '}';
    }
}
