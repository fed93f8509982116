/*
 * Serializable description of one device: its name, room, controllerId, device_type, icg_mac and
 * icg_type, each read and written only through plain accessors. There is no constructor and no
 * initializer, so every field is null until its setter runs. In ActionBean, by contrast, three
 * fields start as empty strings.
 */
package com.welnelor.led.bean.project.scene;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization of this bean never fails because of a field's
 * type.
 */
public class DeviceBean implements Serializable {
    private String name;
    private String room;
    private String icg_mac;
    private String icg_type;
    private String device_type;
    private String controllerId;

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }
}
