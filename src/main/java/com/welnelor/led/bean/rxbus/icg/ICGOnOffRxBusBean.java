/*
 * Event payload pairing an address string with a changeData flag; the empty constructor sets
 * neither, so the address starts null.
 */
package com.welnelor.led.bean.rxbus.icg;

//一键开关
public class ICGOnOffRxBusBean {
    private String icg_address;


    public ICGOnOffRxBusBean() {
    }


    /**
     * Starts false until setChangeData is called, matching the Java default for boolean.
     */
    private boolean changeData = false;

    @Override
    public String toString() {
        return "ICGOnOffRxBusBean{" +
                "icg_address='" + icg_address + '\'' +
                ", changeData=" + changeData +
                '}';
    }

    public boolean isChangeData() {
        return changeData;
    }

    public void setChangeData(boolean changeData) {
        this.changeData = changeData;
    }

    public String getIcg_address() {
        return icg_address;
    }

    public void setIcg_address(String icg_address) {
        this.icg_address = icg_address;
    }
}
