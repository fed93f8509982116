/*
 * Groups an ICGData with a room position and a display name. The constructor sets all three
 * fields, and setters can replace each one later. Unlike the scene beans, it does not implement
 * Serializable.
 */
package com.welnelor.led.bean.project.icg;

import com.welnelor.led.data.icg.ICGData;

public class HomeICGBean {
    /**
     * The fields are package-private, so code in the same package can skip the accessors.
     */
    ICGData data;

    int roomPos;
    String icgName;

    public ICGData getData() {
        return data;
    }

    public void setData(ICGData data) {
        this.data = data;
    }

    public int getRoomPos() {
        return roomPos;
    }

    public void setRoomPos(int roomPos) {
        this.roomPos = roomPos;
    }

    public String getIcgName() {
        return icgName;
    }

    public void setIcgName(String icgName) {
        this.icgName = icgName;
    }

    @Override
    public String toString() {
        return "HomeICGData{" +
                "data=" + data +
                ", roomPos=" + roomPos +
                ", icgName='" + icgName + '\'' +
                '}';
    }

    public HomeICGBean(ICGData data, int roomPos, String icgName) {
        this.data = data;
        this.roomPos = roomPos;
        this.icgName = icgName;
    }


}
