/*
 * State event for one controller, extending StateRxBusBean with a source code, a MAC address,
 * three boolean flags and a list position; every field is a plain get/set value with no checks.
 */
package com.welnelor.led.bean.rxbus.icg;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//单个控制器状态改变  占用 断开  锁定 解锁
public class ICGSingleRxBusBean extends StateRxBusBean {
    /**
     * Starts at 0 when never set; the setter accepts any int without a range check.
     */
    private int from=0;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    private String mac_address;
    private boolean open;
    private boolean online;
    private boolean enSwitch;
    /**
     * Starts at 0 like from; neither field appears in toString.
     */
    private int position;

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isEnSwitch() {
        return enSwitch;
    }

    public void setEnSwitch(boolean enSwitch) {
        this.enSwitch = enSwitch;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Prints the MAC address and the three flags only; from, position and inherited state are left
     * out.
     */
    @Override
    public String toString() {
        return "ICGSingleRxBusBean{" +
                "mac_address='" + mac_address + '\'' +
                ", open=" + open +
                ", online=" + online +
                ", enSwitch=" + enSwitch +
                '}';
    }
}
