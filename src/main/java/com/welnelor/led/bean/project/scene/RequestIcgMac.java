/*
 * Wraps one icg_mac value that only the constructor sets and no getter exposes.
 */
package com.welnelor.led.bean.project.scene;

public class RequestIcgMac {
    String icg_mac;

    public RequestIcgMac(String icg_mac) {
        this.icg_mac = icg_mac;
    }
}
