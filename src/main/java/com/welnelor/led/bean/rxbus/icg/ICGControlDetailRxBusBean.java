/*
 * Event payload holding one address string, null until setIcg_address is called; toString prints
 * it wrapped in single quotes.
 */
package com.welnelor.led.bean.rxbus.icg;

public class ICGControlDetailRxBusBean {

    private String icg_address;

    public String getIcg_address() {
        return icg_address;
    }

    public void setIcg_address(String icg_address) {
        this.icg_address = icg_address;
    }

    @Override
    public String toString() {
        return "SetLightRxbusBean{" +
                "icg_address='" + icg_address + '\'' +

                '}';
    }
}
