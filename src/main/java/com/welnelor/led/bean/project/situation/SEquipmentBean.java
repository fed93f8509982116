/*
 * Wraps a HouseHolderData item together with a chosen flag, a mode string and an optional
 * S_Equipment_Bean. The constructor sets only the wrapped data; the other fields start at their
 * defaults and change through setters.
 */
package com.welnelor.led.bean.project.situation;

import com.welnelor.led.data.equipment.HouseHolderData;

public class SEquipmentBean {

    /**
     * Package-private and null until setBean is called, so toString prints "null" for it before
     * then.
     */
    S_Equipment_Bean bean;
    private boolean choose = false;
    /**
     * Starts as an empty string rather than null, so callers can read it without a null check.
     */
    private String mode = "";
    HouseHolderData equipment_bean;

    public SEquipmentBean(HouseHolderData equipment_bean) {
        this.equipment_bean = equipment_bean;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public HouseHolderData getEquipment_bean() {
        return equipment_bean;
    }

    public void setEquipment_bean(HouseHolderData equipment_bean) {
        this.equipment_bean = equipment_bean;
    }

    public S_Equipment_Bean getBean() {
        return bean;
    }

    public void setBean(S_Equipment_Bean bean) {
        this.bean = bean;
    }

    @Override
    public String toString() {
        return "SEquipmentBean{" +
                "choose=" + choose +
                ", mode='" + mode + '\'' +
                ", equipment_bean=" + equipment_bean +
                ", bean=" + bean +
                '}';
    }
}
