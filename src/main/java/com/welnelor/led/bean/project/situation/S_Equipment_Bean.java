/*
 * Serializable record of String fields for one equipment entry: a delay, a code, names, a MAC
 * address, an index and a situation id. It has no explicit constructor, so instances start empty
 * and are filled through setters. No field is parsed or validated; each value is kept as the
 * string given.
 */
package com.welnelor.led.bean.project.situation;

import java.io.Serializable;

public class S_Equipment_Bean implements Serializable {
    /**
     * Stored as the text "0" rather than a number, so consumers must parse it; this is the only
     * field with a non-null starting value.
     */
    private String delay_time = "0";
    private String bc_code;
    private String name;
    private String mac_address;
    private String light_name;
    /**
     * Kept as a String like the others; nothing here parses it as a number.
     */
    private String mIndex;
    private String situation_id;


    public String getmIndex() {
        return mIndex;
    }

    public void setmIndex(String mIndex) {
        this.mIndex = mIndex;
    }

    public String getSituation_id() {
        return situation_id;
    }

    public void setSituation_id(String situation_id) {
        this.situation_id = situation_id;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public String getBc_code() {
        return bc_code;
    }

    public void setBc_code(String bc_code) {
        this.bc_code = bc_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    @Override
    public String toString() {
        return "S_Equipment_Bean{" +
                "delay_time='" + delay_time + '\'' +
                ", bc_code='" + bc_code + '\'' +
                ", name='" + name + '\'' +
                ", mac_address='" + mac_address + '\'' +
                ", light_name='" + light_name + '\'' +
                ", mIndex='" + mIndex + '\'' +
                ", situation_id='" + situation_id + '\'' +
                '}';
    }

    public String getLight_name() {
        return light_name;
    }

    public void setLight_name(String light_name) {
        this.light_name = light_name;
    }
}
