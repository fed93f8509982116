/*
 * Serializable record of one scene action. It holds the action's name and mode, the controller_id
 * and device_type it targets, the icg_mac and icg_type, and a device name and place. There is no
 * constructor, so an instance starts from the field defaults and is filled through setters.
 */
package com.welnelor.led.bean.project.scene;

import java.io.Serializable;

public class ActionBean implements Serializable{
    private String action_name;
    private String action_mode;
    private String controller_id;
    private String device_type;
    private String icg_mac;
    /**
     * These three fields start as empty strings, so their getters return "" until set. The five
     * fields above return null until their setters run.
     */
    private String icg_type="";
    private String device_name="";
    private String device_place = "";

    public String getDevice_place() {
        return device_place;
    }

    public void setDevice_place(String device_place) {
        this.device_place = device_place;
    }

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String getAction_mode() {
        return action_mode;
    }

    public void setAction_mode(String action_mode) {
        this.action_mode = action_mode;
    }

    public String getController_id() {
        return controller_id;
    }

    public void setController_id(String controller_id) {
        this.controller_id = controller_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getIcg_mac() {
        return icg_mac;
    }

    public void setIcg_mac(String icg_mac) {
        this.icg_mac = icg_mac;
    }

    public String getIcg_type() {
        return icg_type;
    }

    public void setIcg_type(String icg_type) {
        this.icg_type = icg_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
}
