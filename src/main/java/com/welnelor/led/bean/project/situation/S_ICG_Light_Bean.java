/*
 * Serializable record of String fields for one light's settings: delay, mode, brightness, colour
 * temperature, red, green and blue values, a device name, a MAC address and several further lamp
 * settings, plus an index and a situation id. There is no explicit constructor, so every field
 * starts null except delay_time, and the values are filled in through setters. No setter parses,
 * range-checks or normalizes its input, so numeric-looking values such as brightness or colour
 * channels travel as whatever text the caller supplied.
 */
package com.welnelor.led.bean.project.situation;

import java.io.Serializable;

public class S_ICG_Light_Bean implements Serializable{
    /**
     * 延迟时间
     */
    private String delay_time = "0";
    /**
     * 模式
     */
    private String mode;
    /**
     * 亮度
     */
    private String strength_scale;
    /**
     * 色温
     */
    private String ct_scale;
    /**
     * 红
     */
    private String r;
    /**
     * 绿
     */
    private String g;
    /**
     * 蓝
     */
    private String b;
    /**
     * 设备名称
     */
    private String name;
    /**
     * Kept as free text; nothing here checks that it is a well-formed MAC address.
     */
    private String macAddress;

    private String light_name;
    /**
     * This field and the four after it have their own accessors but are left out of toString, so
     * logged output does not show them.
     */
    private String lamp_mode;
    private String light_switch;
    private String petal_control;
    private String light_night;
    private String lamp_hsv;
    /**
     * Shares its name and String type with the matching field in S_Equipment_Bean, whose accessor
     * is also named getmIndex.
     */
    private String mIndex;
    private String situation_id;

    public String getLamp_mode() {
        return lamp_mode;
    }

    public void setLamp_mode(String lamp_mode) {
        this.lamp_mode = lamp_mode;
    }

    public String getLight_night() {
        return light_night;
    }

    public void setLight_night(String light_night) {
        this.light_night = light_night;
    }

    public String getPetal_control() {
        return petal_control;
    }

    public void setPetal_control(String petal_control) {
        this.petal_control = petal_control;
    }

    public String getLight_switch() {
        return light_switch;
    }

    public void setLight_switch(String light_switch) {
        this.light_switch = light_switch;
    }

    public String getLamp_hsv() {
        return lamp_hsv;
    }

    public void setLamp_hsv(String lamp_hsv) {
        this.lamp_hsv = lamp_hsv;
    }

    public String getSituation_id() {
        return situation_id;
    }

    public void setSituation_id(String situation_id) {
        this.situation_id = situation_id;
    }

    public String getmIndex() {
        return mIndex;
    }

    public void setmIndex(String mIndex) {
        this.mIndex = mIndex;
    }

    /**
     * Returns the string as stored, "0" unless a setter replaced it, so callers that need a number
     * must parse it themselves.
     */
    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getStrength_scale() {
        return strength_scale;
    }

    public void setStrength_scale(String strength_scale) {
        this.strength_scale = strength_scale;
    }

    public String getCt_scale() {
        return ct_scale;
    }

    public void setCt_scale(String ct_scale) {
        this.ct_scale = ct_scale;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getLight_name() {
        return light_name;
    }

    public void setLight_name(String light_name) {
        this.light_name = light_name;
    }

    /**
     * Builds the text by concatenation in declaration order and prints null fields as the word
     * null; twelve of the seventeen fields appear.
     */
    @Override
    public String toString() {
        return "S_ICG_Light_Bean{" +
                "delay_time='" + delay_time + '\'' +
                ", mode='" + mode + '\'' +
                ", strength_scale='" + strength_scale + '\'' +
                ", ct_scale='" + ct_scale + '\'' +
                ", r='" + r + '\'' +
                ", g='" + g + '\'' +
                ", b='" + b + '\'' +
                ", name='" + name + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", light_name='" + light_name + '\'' +
                ", mIndex='" + mIndex + '\'' +
                ", situation_id='" + situation_id + '\'' +
                '}';
    }
}
