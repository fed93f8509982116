/*
 * Wraps an ICGData item together with a chosen flag, a mode string, a room name and an optional
 * S_ICG_Light_Bean. The constructor stores only the wrapped data, and every other field keeps its
 * default until a setter runs.
 */
package com.welnelor.led.bean.project.situation;

import com.welnelor.led.data.icg.ICGData;

public class SICGBean {


    /**
     * Null until setBean is called, so toString prints "null" for it before then.
     */
    private S_ICG_Light_Bean bean;

    private String mode = "";
    /**
     * Unlike mode, this has no initial value, so getRoomName returns null until it is set.
     */
    private String roomName;
    ICGData icg_data;
    private boolean choose = false;

    public SICGBean(ICGData icg_data) {
        this.icg_data = icg_data;
    }

    public S_ICG_Light_Bean getBean() {
        return bean;
    }

    public void setBean(S_ICG_Light_Bean bean) {
        this.bean = bean;
    }

    @Override
    public String toString() {
        return "SICGBean{" +
                "mode='" + mode + '\'' +
                ", roomName='" + roomName + '\'' +
                ", icg_data=" + icg_data +
                ", choose=" + choose +
                ", bean=" + bean +
                '}';
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public ICGData getIcg_data() {
        return icg_data;
    }

    public void setIcg_data(ICGData icg_data) {
        this.icg_data = icg_data;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
